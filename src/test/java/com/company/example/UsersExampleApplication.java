/*
 * Boots the example host with Spring Boot auto-configuration and EclipseLinkJpaConfiguration
 * imported for JPA. It adds a UserDetailsService that looks User rows up by username and an
 * AuthenticationManager built on that service. main starts the context, prints the name of each
 * entity in the persistence unit, and closes the context when the try block ends.
 */
package com.company.example;

import com.company.users.entity.User;
import io.jmix.eclipselink.EclipseLinkJpaConfiguration;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;
import jakarta.persistence.NoResultException;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Import;
import org.springframework.security.authentication.AuthenticationManager;
import org.springframework.security.authentication.ProviderManager;
import org.springframework.security.authentication.dao.DaoAuthenticationProvider;
import org.springframework.security.core.userdetails.UserDetailsService;
import org.springframework.security.core.userdetails.UsernameNotFoundException;

/**
 * Example host of the add-on: its own package, an in-memory HSQLDB with the add-on's schema, the
 * stand-in data layer, and the login a host gives. The add-on registers itself.
 */
@SpringBootApplication
@Import(EclipseLinkJpaConfiguration.class)
public class UsersExampleApplication {

    public static void main(String[] args) {
        try (ConfigurableApplicationContext context = SpringApplication.run(UsersExampleApplication.class, args)) {
            context.getBean(EntityManagerFactory.class).getMetamodel().getEntities()
                    .forEach(entity -> System.out.println("Entity in the persistence unit: " + entity.getName()));
        }
    }

    @Bean
    public UserDetailsService userDetailsService(EntityManagerFactory entityManagerFactory) {
        // The lambda is the service's loadUserByUsername.
        return username -> {
            // Each lookup opens its own EntityManager and closes it afterwards, so the returned
            // User is detached.
            try (EntityManager entityManager = entityManagerFactory.createEntityManager()) {
                return entityManager.createQuery("select u from usr_User u where u.username = :username", User.class)
                        .setParameter("username", username)
                        .getSingleResult();
            } catch (NoResultException e) {
                // Spring Security expects UsernameNotFoundException when no user matches, so the
                // JPA NoResultException is translated.
                throw new UsernameNotFoundException("User not found: " + username);
            }
        };
    }

    @Bean
    public AuthenticationManager authenticationManager(UserDetailsService userDetailsService) {
        // DaoAuthenticationProvider defaults to a delegating password encoder, which reads the
        // "{id}" prefix on stored passwords to choose how to match them.
        return new ProviderManager(new DaoAuthenticationProvider(userDetailsService));
    }
}
