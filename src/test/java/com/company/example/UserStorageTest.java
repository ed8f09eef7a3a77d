/*
 * Round-trips User entities through committed transactions. It checks stored fields, version
 * numbering, lookup through UserDetailsService, and the failures raised for bad or stale data.
 * Every find uses a new EntityManager, so its result reflects the committed row and not an
 * instance held by the test.
 */
package com.company.example;

import com.company.users.entity.User;

import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.OptimisticLockException;
import jakarta.persistence.RollbackException;
import jakarta.validation.ConstraintViolationException;

import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.security.core.userdetails.UserDetailsService;

import static com.company.example.Transactions.call;
import static com.company.example.Transactions.run;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

@SpringBootTest
class UserStorageTest {

    @Autowired
    EntityManagerFactory entityManagerFactory;

    @Autowired
    UserDetailsService userDetailsService;

    @Test
    void usersAreSavedLoadedChangedAndDeleted() {
        User anna = user("anna");
        anna.setTimeZoneId("Europe/Berlin");
        anna.setTenant("north");
        // The "{noop}" prefix is part of the stored string, and the password is expected back
        // unchanged.
        anna.setPassword("{noop}secret");
        User ben = user("ben");
        run(entityManagerFactory, em -> {
            em.persist(anna);
            em.persist(ben);
        });
        // Ids are expected to be assigned during persist, non-null and distinct for the two users.
        assertThat(anna.getId()).isNotNull().isNotEqualTo(ben.getId());

        User loaded = find(anna.getId());
        assertThat(loaded.getUsername()).isEqualTo("anna");
        assertThat(loaded.getTimeZoneId()).isEqualTo("Europe/Berlin");
        assertThat(loaded.getTenant()).isEqualTo("north");
        assertThat(loaded.getPassword()).isEqualTo("{noop}secret");
        // A first insert is expected to give version 1, and one later update gives 2.
        assertThat(loaded.getVersion()).isEqualTo(1);
        // The cast expects the UserDetailsService bean to return the User entity itself.
        assertThat(((User) userDetailsService.loadUserByUsername("ben")).getId()).isEqualTo(ben.getId());

        // The entity found inside the transaction is managed, so changing it is enough: commit
        // writes it without a merge.
        run(entityManagerFactory, em -> em.find(User.class, anna.getId()).setLastName("Weber"));
        User changed = find(anna.getId());
        assertThat(changed.getLastName()).isEqualTo("Weber");
        assertThat(changed.getVersion()).isEqualTo(2);

        run(entityManagerFactory, em -> em.remove(em.find(User.class, ben.getId())));
        // find returns null once the row is removed.
        assertThat(find(ben.getId())).isNull();
    }

    @Test
    void refusesDuplicateOrMissingUsernameMalformedEmailAndStaleVersion() {
        User carl = user("carl");
        run(entityManagerFactory, em -> em.persist(carl));

        // A second "carl" breaks the unique username index. The failure arrives at commit wrapped
        // in RollbackException, so the test looks for the index name anywhere in the stack trace.
        assertThatThrownBy(() -> run(entityManagerFactory, em -> em.persist(user("carl"))))
                .isInstanceOf(RollbackException.class).hasStackTraceContaining("IDX_USER_ON_USERNAME");
        assertThatThrownBy(() -> run(entityManagerFactory, em -> em.persist(user(null))))
                .isInstanceOf(RollbackException.class).hasStackTraceContaining("NOT NULL");
        User dora = user("dora");
        dora.setEmail("not an email");
        // The malformed email is expected as a ConstraintViolationException itself, not wrapped in
        // a RollbackException.
        assertThatThrownBy(() -> run(entityManagerFactory, em -> em.persist(dora)))
                .isInstanceOf(ConstraintViolationException.class);

        // stale is read at version 1. The next line commits a change that raises the row to
        // version 2, so merging stale with its version 1 must fail with OptimisticLockException.
        User stale = find(carl.getId());
        run(entityManagerFactory, em -> em.find(User.class, carl.getId()).setFirstName("Carl"));
        stale.setFirstName("Charles");
        assertThatThrownBy(() -> run(entityManagerFactory, em -> em.merge(stale)))
                .isInstanceOf(OptimisticLockException.class);
        // The failed merge leaves the row with the first committed change, "Carl".
        assertThat(find(carl.getId()).getFirstName()).isEqualTo("Carl");
    }

    private User find(UUID id) {
        return call(entityManagerFactory, em -> em.find(User.class, id));
    }

    private static User user(String username) {
        User user = new User();
        user.setUsername(username);
        return user;
    }
}
