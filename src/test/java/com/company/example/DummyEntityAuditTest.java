/*
 * Checks that inserting and then merging a DummyEntity stores who created its row and who last
 * changed it, with dates and a version to match. The row is read back with plain SQL through
 * JdbcTemplate, so the assertions see the committed columns and not the entity object. The current
 * user is whatever TestingAuthenticationToken logIn puts in the SecurityContextHolder before a
 * transaction. logOut clears it after each test so no login carries into the next one.
 */
package com.company.example;

import com.company.users.entity.DummyEntity;

import jakarta.persistence.EntityManagerFactory;

import java.sql.Timestamp;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.authentication.TestingAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;

import static com.company.example.Transactions.call;
import static com.company.example.Transactions.run;
import static org.assertj.core.api.Assertions.assertThat;

@SpringBootTest
class DummyEntityAuditTest {

    @Autowired
    EntityManagerFactory entityManagerFactory;

    @Autowired
    JdbcTemplate jdbcTemplate;

    @AfterEach
    void logOut() {
        SecurityContextHolder.clearContext();
    }

    @Test
    void auditFieldsNameWhoInsertedAndWhoLastUpdated() {
        logIn("alice");
        DummyEntity entity = new DummyEntity();
        entity.setTenant("north");
        // run commits before it returns, so the row already exists when row() reads it through a
        // separate JDBC query.
        run(entityManagerFactory, em -> em.persist(entity));

        Map<String, Object> inserted = row(entity);
        assertThat(inserted).containsEntry("VERSION", 1).containsEntry("TENANT", "north")
                .containsEntry("CREATED_BY", "alice").containsEntry("LAST_MODIFIED_BY", "alice");
        // A fresh insert is expected to stamp one instant as both the creation and the last
        // modification date.
        assertThat(inserted.get("CREATED_DATE")).isNotNull().isEqualTo(inserted.get("LAST_MODIFIED_DATE"));

        logIn("bob");
        // Bob reads the entity in one transaction and changes it while it is detached. The merge
        // in a second transaction is then an update, expected to raise VERSION from 1 to 2 and to
        // change only LAST_MODIFIED_BY, not CREATED_BY.
        DummyEntity detached = call(entityManagerFactory, em -> em.find(DummyEntity.class, entity.getId()));
        detached.setTenant("south");
        run(entityManagerFactory, em -> em.merge(detached));

        Map<String, Object> updated = row(entity);
        assertThat(updated).containsEntry("VERSION", 2).containsEntry("TENANT", "south")
                .containsEntry("CREATED_BY", "alice").containsEntry("LAST_MODIFIED_BY", "bob")
                .containsEntry("CREATED_DATE", inserted.get("CREATED_DATE"));
        // The check is after-or-equal rather than strictly after, because the insert and the
        // update can fall within the same clock tick.
        assertThat((Timestamp) updated.get("LAST_MODIFIED_DATE")).isAfterOrEqualTo((Timestamp) inserted.get("LAST_MODIFIED_DATE"));
    }

    private Map<String, Object> row(DummyEntity entity) {
        // The id is bound in its string form, so the ID column is matched against
        // entity.getId().toString().
        return jdbcTemplate.queryForMap("select * from USR_DUMMY_ENTITY where ID = ?", entity.getId().toString());
    }

    private static void logIn(String username) {
        // The credentials are null. Only the username matters, because the name of this token is
        // its principal string.
        SecurityContextHolder.getContext().setAuthentication(new TestingAuthenticationToken(username, null));
    }
}
