/*
 * Exercises the per-instance entry that User exposes through __getEntityEntry: its property change
 * events, its equality by id, and which instance it names as its source after EclipseLink clones,
 * copies or Java serialization. store persists a user in its own committed transaction, and load
 * reads it back in another. Each loaded instance is therefore detached and distinct from the
 * stored one. serializedCopy round-trips an object through Java serialization to get an
 * independent copy.
 */
package com.company.example;

import com.company.users.entity.User;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;

import java.beans.PropertyChangeEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.persistence.config.QueryHints;
import org.eclipse.persistence.jpa.JpaEntityManager;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.sessions.CopyGroup;
import org.eclipse.persistence.sessions.UnitOfWork;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

import static com.company.example.Transactions.call;
import static com.company.example.Transactions.run;
import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

@SpringBootTest
class EntityEntryTest {

    @Autowired
    EntityManagerFactory entityManagerFactory;

    @Test
    void listenersHearRealChangesAndOneRowGivesEqualInstances() {
        User stored = store("hugo");
        User loaded = load(stored);
        List<PropertyChangeEvent> events = new ArrayList<>();
        // The listener goes on the entry of the detached instance, so only events from that entry,
        // or from an entry that took over its listeners, reach the list.
        loaded.__getEntityEntry().addPropertyChangeListener(events::add);

        loaded.setFirstName("Hugh");
        // Setting the same value a second time is expected to fire nothing.
        loaded.setFirstName("Hugh");
        // store never sets a last name, so it is already null and this null-to-null set is no
        // change. That is why exactly one event, for firstName, is expected.
        loaded.setLastName(null);

        assertThat(events).singleElement().satisfies(event -> {
            assertThat(event.getPropertyName()).isEqualTo("firstName");
            assertThat(event.getOldValue()).isEqualTo("Hugo");
            assertThat(event.getNewValue()).isEqualTo("Hugh");
        });
        User other = load(stored);
        // Two finds in separate EntityManagers return distinct objects. They are still expected to
        // be equal and to hash alike, because they share an id.
        assertThat(other).isNotSameAs(loaded).isEqualTo(loaded).hasSameHashCodeAs(loaded);
        // Two new users have no id yet, so each is expected to equal only itself.
        assertThat(new User()).isNotEqualTo(new User());
        assertThat(loaded).hasToString(User.class.getName() + "-" + stored.getId());
    }

    @Test
    void eclipseLinkAndSerializedCopiesHaveTheirOwnEntry() {
        User loaded = load(store("ida"));
        List<PropertyChangeEvent> events = new ArrayList<>();
        loaded.__getEntityEntry().addPropertyChangeListener(events::add);

        try (EntityManager em = entityManagerFactory.createEntityManager()) {
            // registerObject makes a UnitOfWork working copy of the detached user. copy() makes a
            // second clone through a CopyGroup.
            User workingCopy = (User) em.unwrap(UnitOfWork.class).registerObject(loaded);
            User copy = (User) ((JpaEntityManager) em).copy(loaded, new CopyGroup());
            assertThat(workingCopy).isNotSameAs(loaded);
            // Each clone's entry must name the clone itself as its source and not the instance it
            // was cloned from.
            assertThat(workingCopy.__getEntityEntry().getSource()).isSameAs(workingCopy);
            assertThat(copy.__getEntityEntry().getSource()).isSameAs(copy);
            workingCopy.setLastName("Iversen");
            // The single event reaches the listener registered on loaded, yet it carries
            // workingCopy as its source. So the working copy is expected to have taken over
            // loaded's listeners in an entry of its own.
            assertThat(events).singleElement().extracting(PropertyChangeEvent::getSource).isSameAs(workingCopy);
        }
        // The serialized copy is made after the EntityManager is closed, from the still-detached
        // loaded instance.
        User serialized = serializedCopy(loaded);
        assertThat(serialized.__getEntityEntry().getSource()).isSameAs(serialized);
        assertThat(serialized.getUsername()).isEqualTo("ida");
        assertThat(serialized.getFirstName()).isEqualTo("Hugo");

        User fresh = new User();
        // A brand-new user, never cloned, is still expected to end up with an entry whose source
        // is itself after __copyEntityEntry.
        fresh.__copyEntityEntry();
        assertThat(fresh.__getEntityEntry().getSource()).isSameAs(fresh);
    }

    @Test
    void unfetchedAttributesLoadWhenReadAndAreRefusedOnASerializedCopy() {
        User stored = store("jana");
        // With this fetch group the query loads only username. Email and the other attributes stay
        // unfetched on the returned instance.
        FetchGroup usernameOnly = new FetchGroup();
        usernameOnly.addAttribute("username");

        run(entityManagerFactory, em -> {
            User partial = em.createQuery("select u from usr_User u where u.username = :username", User.class)
                    .setParameter("username", "jana")
                    .setHint(QueryHints.FETCH_GROUP, usernameOnly)
                    .getSingleResult();
            // The copy is taken while partial is still managed inside the transaction, so both
            // start with email unfetched.
            User serialized = serializedCopy(partial);
            // The serialized copy is expected to refuse the unfetched email with an
            // IllegalStateException whose message names the attribute.
            assertThatThrownBy(serialized::getEmail).isInstanceOf(IllegalStateException.class).hasMessageContaining("email");
            // The managed instance is expected to load the unfetched email when it is read.
            assertThat(partial.getEmail()).isEqualTo("jana@example.com");
            // This change is committed by run. The fresh load after the block confirms that it
            // reached the database.
            partial.setLastName("Novak");
        });
        assertThat(load(stored).getLastName()).isEqualTo("Novak");
    }

    private User store(String username) {
        User user = new User();
        user.setUsername(username);
        user.setFirstName("Hugo");
        user.setEmail(username + "@example.com");
        run(entityManagerFactory, em -> em.persist(user));
        return user;
    }

    private User load(User user) {
        return call(entityManagerFactory, em -> em.find(User.class, user.getId()));
    }

    private static User serializedCopy(User user) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(user);
        } catch (Exception e) {
            // Any serialization failure becomes an AssertionError, so the helper fails the test
            // rather than declaring checked exceptions.
            throw new AssertionError(e);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return (User) in.readObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
