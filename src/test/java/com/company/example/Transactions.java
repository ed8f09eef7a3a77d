/*
 * Each helper opens a new EntityManager, begins a transaction, runs the work and commits.
 * Try-with-resources closes the manager, so any returned entity is detached.
 */
package com.company.example;

import jakarta.persistence.EntityManager;
import jakarta.persistence.EntityManagerFactory;

import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Runs test work in a new EntityManager and commits it.
 */
final class Transactions {

    private Transactions() {
    }

    static <T> T call(EntityManagerFactory entityManagerFactory, Function<EntityManager, T> work) {
        try (EntityManager entityManager = entityManagerFactory.createEntityManager()) {
            entityManager.getTransaction().begin();
            T result = work.apply(entityManager);
            // Flush failures such as constraint or version conflicts surface at this commit. If
            // the work or the commit throws, the exception propagates uncommitted.
            entityManager.getTransaction().commit();
            return result;
        }
    }

    static void run(EntityManagerFactory entityManagerFactory, Consumer<EntityManager> work) {
        // run adapts its Consumer to call by returning null.
        call(entityManagerFactory, entityManager -> {
            work.accept(entityManager);
            return null;
        });
    }
}
