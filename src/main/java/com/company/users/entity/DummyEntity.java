/*
 * Declares a tenant-scoped persistent entity that adds no columns of its own: its id, version,
 * audit and tenant state come from BaseTenantEntity, and this class supplies EclipseLink hooks and
 * a Jmix entry adapter on top. Jmix reaches id, version, creation and modification data through
 * the nested JmixEntityEntry, which casts untyped values and forwards them to the inherited typed
 * accessors. Equality, hashing, text form and Java serialization all delegate to EntityInternals.
 */
package com.company.users.entity;

import io.jmix.core.EntityEntry;
import io.jmix.core.entity.BaseEntityEntry;
import io.jmix.core.entity.EntityEntryAuditable;
import io.jmix.core.entity.EntityEntryHasUuid;
import io.jmix.core.entity.EntityEntryVersioned;
import io.jmix.core.entity.JmixEntityEntryEnhanced;
import io.jmix.core.entity.JmixSettersEnhanced;
import io.jmix.core.impl.EntityInternals;
import io.jmix.core.metamodel.annotation.JmixEntity;

import jakarta.persistence.Entity;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.UUID;

import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;

/**
 * The name usr_DummyEntity is what JPQL queries and Jmix metadata use for this entity, while
 * USR_DUMMY_ENTITY is the table.
 */
@Table(name = "USR_DUMMY_ENTITY")
@Entity(name = "usr_DummyEntity")
@JmixEntity
public class DummyEntity extends BaseTenantEntity implements PersistenceWeaved, PersistenceObject,
        PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking, JmixEntityEntryEnhanced, JmixSettersEnhanced {

    @Override
    public Object _persistence_post_clone() {
        // The superclass runs its own post-clone step first, and the assignments then clear the
        // inherited listener, fetch group, session and cached primary key so the copy is not tied
        // to the original's tracking state.
        super._persistence_post_clone();
        this._persistence_listener = null;
        this._persistence_fetchGroup = null;
        this._persistence_session = null;
        this._persistence_primaryKey = null;
        return this;
    }

    /**
     * Each accessor casts getSource() to DummyEntity and calls the typed getter or setter, so a
     * value of the wrong type, such as a Long passed to setVersion, fails with ClassCastException.
     */
    public static class JmixEntityEntry extends BaseEntityEntry implements EntityEntryAuditable, EntityEntryHasUuid, EntityEntryVersioned {

        @Override
        public void setVersion(Object value) {
            ((DummyEntity) getSource()).setVersion((Integer) value);
        }

        @Override
        public Object getVersion() {
            return ((DummyEntity) getSource()).getVersion();
        }

        @Override
        public void setCreatedDate(Object value) {
            ((DummyEntity) getSource()).setCreatedDate((Date) value);
        }

        @Override
        public Object getCreatedDate() {
            return ((DummyEntity) getSource()).getCreatedDate();
        }

        /**
         * The get*Class methods report Date for timestamps and String for user names, matching the
         * casts in the corresponding setters.
         */
        @Override
        public Class getCreatedDateClass() {
            return Date.class;
        }

        @Override
        public void setCreatedBy(Object value) {
            ((DummyEntity) getSource()).setCreatedBy((String) value);
        }

        @Override
        public Object getCreatedBy() {
            return ((DummyEntity) getSource()).getCreatedBy();
        }

        @Override
        public Class getCreatedByClass() {
            return String.class;
        }

        @Override
        public void setLastModifiedDate(Object value) {
            ((DummyEntity) getSource()).setLastModifiedDate((Date) value);
        }

        @Override
        public Object getLastModifiedDate() {
            return ((DummyEntity) getSource()).getLastModifiedDate();
        }

        @Override
        public Class getLastModifiedDateClass() {
            return Date.class;
        }

        @Override
        public void setLastModifiedBy(Object value) {
            ((DummyEntity) getSource()).setLastModifiedBy((String) value);
        }

        @Override
        public Object getLastModifiedBy() {
            return ((DummyEntity) getSource()).getLastModifiedBy();
        }

        @Override
        public Class getLastModifiedByClass() {
            return String.class;
        }

        /**
         * setGeneratedId, setUuid and setEntityId all end in setId, so every path that assigns the
         * identifier runs the same setter.
         */
        @Override
        public void setGeneratedId(Object value) {
            ((DummyEntity) getSource()).setId((UUID) value);
        }

        @Override
        public UUID getUuid() {
            return ((DummyEntity) getSource()).getId();
        }

        @Override
        public void setUuid(UUID uuid) {
            ((DummyEntity) getSource()).setId(uuid);
        }

        @Override
        public void setEntityId(Object newId) {
            ((DummyEntity) getSource()).setId((UUID) newId);
        }

        @Override
        public Object getEntityId() {
            return ((DummyEntity) getSource()).getId();
        }

        /**
         * Returns whatever id is currently set, so an unassigned id yields null.
         */
        @Override
        public Object getGeneratedIdOrNull() {
            return ((DummyEntity) getSource()).getId();
        }

    public JmixEntityEntry(io.jmix.core.Entity source) {
            super(source);
        }
    }

    static final long serialVersionUID = -7514909821673350244L;


    public Object _persistence_new(PersistenceObject original) {
        return new DummyEntity();
    }

    public Object _persistence_get(String attribute) {
        return super._persistence_get(attribute);
    }

    public void _persistence_set(String attribute, Object value) {
        super._persistence_set(attribute, value);
    }

    
    @Transient
    private EntityEntry _jmixEntityEntry;

    /**
     * Creates the entry on first request and keeps it, so later calls return the same object and
     * its state persists.
     */
    @Override
    public EntityEntry __getEntityEntry() {
        if (_jmixEntityEntry == null) {
            _jmixEntityEntry = new JmixEntityEntry(this);
        }
        return _jmixEntityEntry;
    }

    /**
     * Builds an entry whose source is this instance and copies the old entry's state into it, so a
     * field still holding another instance's entry ends up with one bound to this.
     */
    @Override
    public void __copyEntityEntry() {
        JmixEntityEntry entry = new JmixEntityEntry(this);
        entry.copy(_jmixEntityEntry);
        _jmixEntityEntry = entry;
    }

    @Override
    public boolean equals(Object o) {
        return EntityInternals.equals(this, o);
    }
    @Override
    public int hashCode() {
        return EntityInternals.hashCode(this);
    }
    @Override
    public String toString() {
        return EntityInternals.toString(this);
    }
    /**
     * EntityInternals gets the identifier attribute name "id" and must run before
     * defaultWriteObject; readObject keeps the same order on the way in.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        EntityInternals.beforeWriteObject(this, stream, "id");
        stream.defaultWriteObject();
    }
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        EntityInternals.beforeReadObject(this, stream, "id");
        stream.defaultReadObject();
    }
}
