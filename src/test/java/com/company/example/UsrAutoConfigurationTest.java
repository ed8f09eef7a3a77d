/*
 * Verifies that the add-on registers itself in the host's context. There must be exactly one bean
 * each of UsrAutoConfiguration and UsrConfiguration. The add-on's package must be listed beside
 * the host's among the auto-configuration packages. Both add-on entities must appear in the
 * persistence unit.
 */
package com.company.example;

import com.company.autoconfigure.users.UsrAutoConfiguration;
import com.company.users.UsrConfiguration;

import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.metamodel.EntityType;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.AutoConfigurationPackages;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;

import static org.assertj.core.api.Assertions.assertThat;

@SpringBootTest
class UsrAutoConfigurationTest {

    @Autowired
    ApplicationContext context;

    @Autowired
    EntityManagerFactory entityManagerFactory;

    @Test
    void autoConfigurationAddsTheAddOnEntitiesToTheHostPersistenceUnit() {
        assertThat(context.getBeanNamesForType(UsrAutoConfiguration.class)).hasSize(1);
        assertThat(context.getBeanNamesForType(UsrConfiguration.class)).hasSize(1);
        // contains rather than an exact match, so other auto-configuration packages are allowed.
        assertThat(AutoConfigurationPackages.get(context)).contains("com.company.example", "com.company.users");
        // The entities are matched by their JPA entity names, not by their class names.
        assertThat(entityManagerFactory.getMetamodel().getEntities()).extracting(EntityType::getName)
                .contains("usr_User", "usr_DummyEntity");
    }
}
