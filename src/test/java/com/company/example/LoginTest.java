/*
 * Logs in through the application's AuthenticationManager and asserts the outcome for right, wrong
 * and unknown credentials, and for users whose active flag is false or null. store saves each user
 * with the password "secret", hashed by Spring Security's delegating encoder. The stored value
 * therefore carries the encoder's id prefix, which lets the provider pick the matching encoder.
 * The display-name test needs no database.
 */
package com.company.example;

import com.company.users.entity.User;

import jakarta.persistence.EntityManagerFactory;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.authentication.DisabledException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.crypto.factory.PasswordEncoderFactories;

import static com.company.example.Transactions.run;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

@SpringBootTest
class LoginTest {

    @Autowired
    EntityManagerFactory entityManagerFactory;

    @Autowired
    AuthenticationManager authenticationManager;

    @Test
    void storedActiveUserLogsInWithTheRightPasswordOnly() {
        store("erin", true);

        Authentication authentication = logIn("erin", "secret");
        assertThat(authentication.isAuthenticated()).isTrue();
        // The principal is expected to be the User entity itself, as returned by the
        // UserDetailsService bean.
        assertThat(authentication.getPrincipal()).isInstanceOfSatisfying(User.class,
                user -> assertThat(user.getUsername()).isEqualTo("erin"));
        assertThat(authentication.getAuthorities()).isEmpty();
        assertThatThrownBy(() -> logIn("erin", "wrong")).isInstanceOf(BadCredentialsException.class);
        // An unknown username is expected to give BadCredentialsException, the same as a wrong
        // password, because DaoAuthenticationProvider hides UsernameNotFoundException by default.
        assertThatThrownBy(() -> logIn("nobody", "secret")).isInstanceOf(BadCredentialsException.class);
    }

    @Test
    void inactiveOrUnsetActiveUserIsRefusedAsDisabled() {
        store("fred", false);
        // A null active flag is stored as is. It is expected to be refused exactly like false.
        store("gina", null);

        // The password is right in both cases, so DisabledException comes from the account check
        // and not from password matching.
        assertThatThrownBy(() -> logIn("fred", "secret")).isInstanceOf(DisabledException.class);
        assertThatThrownBy(() -> logIn("gina", "secret")).isInstanceOf(DisabledException.class);
    }

    @Test
    void displayNameLeavesOutMissingNames() {
        User user = new User();
        user.setUsername("jsmith");
        // Only parts that are set appear. The username alone gives "[jsmith]", and each name set
        // is placed in front of it, first name before last name.
        assertThat(user.getDisplayName()).isEqualTo("[jsmith]");
        user.setLastName("Smith");
        assertThat(user.getDisplayName()).isEqualTo("Smith [jsmith]");
        user.setFirstName("John");
        assertThat(user.getDisplayName()).isEqualTo("John Smith [jsmith]");
    }

    private Authentication logIn(String username, String password) {
        // The token is built as unauthenticated, so the manager must verify it. It returns a new
        // authenticated token or throws.
        return authenticationManager.authenticate(UsernamePasswordAuthenticationToken.unauthenticated(username, password));
    }

    private void store(String username, Boolean active) {
        User user = new User();
        user.setUsername(username);
        // The default delegating encoder hashes with bcrypt and prefixes the result with its id.
        user.setPassword(PasswordEncoderFactories.createDelegatingPasswordEncoder().encode("secret"));
        user.setActive(active);
        run(entityManagerFactory, em -> em.persist(user));
    }
}
