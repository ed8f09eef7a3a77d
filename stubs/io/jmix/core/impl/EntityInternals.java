// Stand-in for the Jmix framework, which no registry here serves: only what this add-on uses.
package io.jmix.core.impl;

import io.jmix.core.Entity;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Objects;

/**
 * What the entities hand to the framework: change events, identity and the serialization hooks.
 */
public final class EntityInternals {

    private EntityInternals() {
    }

    // Tells the listeners on the entity's entry of a value that really changed.
    public static void fireListeners(Entity entity, String property, Object oldValue, Object newValue) {
        if (!Objects.equals(oldValue, newValue)) {
            entity.__getEntityEntry().firePropertyChanged(property, oldValue, newValue);
        }
    }

    // Entities of one class with the same id are equal; while there is no id, only to themselves.
    public static boolean equals(Entity entity, Object other) {
        if (entity == other) {
            return true;
        }
        if (other == null || other.getClass() != entity.getClass()) {
            return false;
        }
        Object id = entity.__getEntityEntry().getEntityId();
        return id != null && id.equals(((Entity) other).__getEntityEntry().getEntityId());
    }

    public static int hashCode(Entity entity) {
        Object id = entity.__getEntityEntry().getEntityId();
        return id != null ? id.hashCode() : System.identityHashCode(entity);
    }

    public static String toString(Entity entity) {
        return entity.getClass().getName() + "-" + entity.__getEntityEntry().getEntityId();
    }

    public static void beforeWriteObject(Entity entity, ObjectOutputStream stream, String idAttribute) {
        // Nothing to prepare: the entry is written with the entity's own fields, its source with it.
    }

    public static void beforeReadObject(Entity entity, ObjectInputStream stream, String idAttribute) {
        // Nothing to prepare: default reading restores the entry with the copy as its source.
    }
}
