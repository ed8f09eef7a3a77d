/*
 * Defines a mapped superclass with a UUID id, a version and four audit columns, and holds the
 * EclipseLink and Jmix state that managed entities carry. Each public getter and setter goes
 * through a protected _persistence_ accessor, which checks the current fetch group and reports
 * changes to an EclipseLink PropertyChangeListener. The public setter then notifies Jmix listeners
 * through EntityInternals. The session, listener, fetch group, primary key and cache key are
 * stored here and set from outside through the public _persistence_ methods. The nested
 * JmixEntityEntry gives Jmix typed access to the id, version and audit values by calling the
 * public accessors.
 */
package com.company.users.entity;

import io.jmix.core.Entity;
import io.jmix.core.EntityEntry;
import io.jmix.core.entity.BaseEntityEntry;
import io.jmix.core.entity.EntityEntryAuditable;
import io.jmix.core.entity.EntityEntryHasUuid;
import io.jmix.core.entity.EntityEntryVersioned;
import io.jmix.core.entity.JmixEntityEntryEnhanced;
import io.jmix.core.entity.JmixSettersEnhanced;
import io.jmix.core.entity.annotation.JmixGeneratedValue;
import io.jmix.core.impl.EntityInternals;
import io.jmix.core.metamodel.annotation.JmixEntity;

import jakarta.persistence.Column;
import jakarta.persistence.Id;
import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;
import jakarta.persistence.Transient;
import jakarta.persistence.Version;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.UUID;

import org.eclipse.persistence.descriptors.changetracking.ChangeTracker;
import org.eclipse.persistence.internal.descriptors.PersistenceEntity;
import org.eclipse.persistence.internal.descriptors.PersistenceObject;
import org.eclipse.persistence.internal.identitymaps.CacheKey;
import org.eclipse.persistence.internal.jpa.EntityManagerImpl;
import org.eclipse.persistence.internal.weaving.PersistenceWeaved;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedChangeTracking;
import org.eclipse.persistence.internal.weaving.PersistenceWeavedFetchGroups;
import org.eclipse.persistence.queries.FetchGroup;
import org.eclipse.persistence.queries.FetchGroupTracker;
import org.eclipse.persistence.sessions.Session;
import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;

/**
 * Base entity with a UUID primary key, an optimistic locking version and audit fields.
 */
@JmixEntity(name = "usr_BaseEntity")
@MappedSuperclass
public class BaseEntity implements Cloneable, PersistenceWeaved, PersistenceEntity, PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker, PersistenceWeavedChangeTracking, Entity, JmixEntityEntryEnhanced, JmixSettersEnhanced {
    /**
     * The same field backs getId, the EclipseLink get/set by name and the entry's getEntityId,
     * getGeneratedIdOrNull and getUuid.
     */
    @JmixGeneratedValue
    @Column(name = "ID", nullable = false)
    @Id
    private UUID id;

    /**
     * Jmix reaches this through EntityEntryVersioned as an Object, so JmixEntityEntry.setVersion
     * casts it to Integer.
     */
    @Version
    @Column(name = "VERSION", nullable = false)
    private Integer version;

    // --------------- AUDIT ---------------------------

    @CreatedBy
    @Column(name = "CREATED_BY")
    private String createdBy;

    @CreatedDate
    @Column(name = "CREATED_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date createdDate;

    @LastModifiedBy
    @Column(name = "LAST_MODIFIED_BY")
    private String lastModifiedBy;

    @LastModifiedDate
    @Column(name = "LAST_MODIFIED_DATE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastModifiedDate;

    /**
     * Reads through _persistence_get_id, so an id outside the current fetch group goes to
     * EntityManagerImpl before the field is returned.
     */
    public UUID getId() {
        return _persistence_get_id();
    }

    /**
     * Every public setter keeps this order: read the old value through the getter, write through
     * the _persistence_set_ method, then give old and re-read new values to
     * EntityInternals.fireListeners. The old value must be captured first, because after the write
     * it is gone.
     */
    public void setId(UUID id) {
        UUID oldId = this.getId();
        this._persistence_set_id(id);
        EntityInternals.fireListeners(this, "id", oldId, this.getId());
    }

    public Integer getVersion() {
        return this._persistence_get_version();
    }

    public void setVersion(Integer version) {
        Integer oldVersion = this.getVersion();
        this._persistence_set_version(version);
        EntityInternals.fireListeners(this, "version", oldVersion, this.getVersion());
    }

    public String getCreatedBy() {
        return this._persistence_get_createdBy();
    }

    public void setCreatedBy(String createdBy) {
        String oldCreatedBy = this.getCreatedBy();
        this._persistence_set_createdBy(createdBy);
        EntityInternals.fireListeners(this, "createdBy", oldCreatedBy, this.getCreatedBy());
    }

    public Date getCreatedDate() {
        return this._persistence_get_createdDate();
    }

    public void setCreatedDate(Date createdDate) {
        Date oldCreatedDate = this.getCreatedDate();
        this._persistence_set_createdDate(createdDate);
        EntityInternals.fireListeners(this, "createdDate", oldCreatedDate, this.getCreatedDate());
    }

    public String getLastModifiedBy() {
        return this._persistence_get_lastModifiedBy();
    }

    public void setLastModifiedBy(String lastModifiedBy) {
        String oldLastModifiedBy = this.getLastModifiedBy();
        this._persistence_set_lastModifiedBy(lastModifiedBy);
        EntityInternals.fireListeners(this, "lastModifiedBy", oldLastModifiedBy, this.getLastModifiedBy());
    }

    public Date getLastModifiedDate() {
        return this._persistence_get_lastModifiedDate();
    }

    public void setLastModifiedDate(Date lastModifiedDate) {
        Date oldLastModifiedDate = this.getLastModifiedDate();
        this._persistence_set_lastModifiedDate(lastModifiedDate);
        EntityInternals.fireListeners(this, "lastModifiedDate", oldLastModifiedDate, this.getLastModifiedDate());
    }

    /**
     * A fixed value keeps streams readable across builds as long as the serialized fields stay
     * compatible.
     */
    static final long serialVersionUID = -3927270665280736106L;
    /**
     * Fields with the Java transient modifier are skipped by serialization, so a deserialized
     * entity has no primary key object, cache key, listener, refresh flag or session.
     */
    protected transient Object _persistence_primaryKey;
    protected transient CacheKey _persistence_cacheKey;
    protected transient PropertyChangeListener _persistence_listener;
    @Transient
    protected FetchGroup _persistence_fetchGroup;
    protected transient boolean _persistence_shouldRefreshFetchGroup;
    protected transient Session _persistence_session;
    /**
     * Created on first use by __getEntityEntry; it has no Java transient modifier, so it is
     * serialized with the entity.
     */
    @Transient
    private EntityEntry _jmixEntityEntry;

    /**
     * Applied to a shallow copy: it removes the listener, fetch group, session and primary key
     * object taken from the original, while the cache key and the entity entry reference are kept
     * as copied.
     */
    public Object _persistence_post_clone() {
        this._persistence_listener = null;
        this._persistence_fetchGroup = null;
        this._persistence_session = null;
        this._persistence_primaryKey = null;
        return this;
    }

    /**
     * Because the class implements Cloneable, Object.clone makes a field-by-field copy that shares
     * referenced objects; any throwable is passed on unchanged through rethrow.
     */
    public Object _persistence_shallow_clone() {
        try {
            return super.clone();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * EclipseLink's primary key object is held apart from the id field; getId never reads it, and
     * setId never writes it.
     */
    public Object _persistence_getId() {
        return this._persistence_primaryKey;
    }

    public void _persistence_setId(Object primaryKey) {
        this._persistence_primaryKey = primaryKey;
    }

    public CacheKey _persistence_getCacheKey() {
        return this._persistence_cacheKey;
    }

    public void _persistence_setCacheKey(CacheKey cacheKey) {
        this._persistence_cacheKey = cacheKey;
    }

    /**
     * Ignores its argument and returns an empty instance; subclasses override this so that the new
     * instance has their own type.
     */
    public Object _persistence_new(PersistenceObject object) {
        return new BaseEntity();
    }

    /**
     * Names are compared by reference, so a match needs the identical String instance, such as an
     * interned literal; any other name returns null. Fields are read directly, with no fetch
     * check.
     */
    public Object _persistence_get(String attribute) {
        if ("createdDate" == attribute) {
            return this.createdDate;
        } else if ("createdBy" == attribute) {
            return this.createdBy;
        } else if ("lastModifiedDate" == attribute) {
            return this.lastModifiedDate;
        } else if ("lastModifiedBy" == attribute) {
            return this.lastModifiedBy;
        } else if ("id" == attribute) {
            return this.id;
        } else {
            return "version" == attribute ? this.version : null;
        }
    }

    /**
     * Assigns the field directly, with no fetch check, change event or Jmix listener; an unknown
     * name is ignored, and a value of the wrong type throws ClassCastException.
     */
    public void _persistence_set(String attribute, Object value) {
        if ("createdDate" == attribute) {
            this.createdDate = (Date) value;
        } else if ("createdBy" == attribute) {
            this.createdBy = (String) value;
        } else if ("lastModifiedDate" == attribute) {
            this.lastModifiedDate = (Date) value;
        } else if ("lastModifiedBy" == attribute) {
            this.lastModifiedBy = (String) value;
        } else if ("id" == attribute) {
            this.id = (UUID) value;
        } else if ("version" == attribute) {
            this.version = (Integer) value;
        }

    }

    /**
     * Each protected getter first checks that the attribute is in the fetch group, so an unloaded
     * value is handled by EntityManagerImpl before it is returned.
     */
    protected Date _persistence_get_createdDate() {
        this._persistence_checkFetched("createdDate");
        return this.createdDate;
    }

    /**
     * Each protected setter checks the fetch group, then reports the change while the field still
     * holds the old value, and only then assigns; assigning first would send the new value as both
     * old and new.
     */
    protected void _persistence_set_createdDate(Date createdDate) {
        this._persistence_checkFetchedForSet("createdDate");
        this._persistence_propertyChange("createdDate", this.createdDate, createdDate);
        this.createdDate = createdDate;
    }

    protected String _persistence_get_createdBy() {
        this._persistence_checkFetched("createdBy");
        return this.createdBy;
    }

    protected void _persistence_set_createdBy(String createdBy) {
        this._persistence_checkFetchedForSet("createdBy");
        this._persistence_propertyChange("createdBy", this.createdBy, createdBy);
        this.createdBy = createdBy;
    }

    protected Date _persistence_get_lastModifiedDate() {
        this._persistence_checkFetched("lastModifiedDate");
        return this.lastModifiedDate;
    }

    protected void _persistence_set_lastModifiedDate(Date lastModifiedDate) {
        this._persistence_checkFetchedForSet("lastModifiedDate");
        this._persistence_propertyChange("lastModifiedDate", this.lastModifiedDate, lastModifiedDate);
        this.lastModifiedDate = lastModifiedDate;
    }

    protected String _persistence_get_lastModifiedBy() {
        this._persistence_checkFetched("lastModifiedBy");
        return this.lastModifiedBy;
    }

    protected void _persistence_set_lastModifiedBy(String lastModifiedBy) {
        this._persistence_checkFetchedForSet("lastModifiedBy");
        this._persistence_propertyChange("lastModifiedBy", this.lastModifiedBy, lastModifiedBy);
        this.lastModifiedBy = lastModifiedBy;
    }

    protected UUID _persistence_get_id() {
        this._persistence_checkFetched("id");
        return this.id;
    }

    protected void _persistence_set_id(UUID id) {
        this._persistence_checkFetchedForSet("id");
        this._persistence_propertyChange("id", this.id, id);
        this.id = id;
    }

    protected Integer _persistence_get_version() {
        this._persistence_checkFetched("version");
        return this.version;
    }

    protected void _persistence_set_version(Integer version) {
        this._persistence_checkFetchedForSet("version");
        this._persistence_propertyChange("version", this.version, version);
        this.version = version;
    }

    public PropertyChangeListener _persistence_getPropertyChangeListener() {
        return this._persistence_listener;
    }

    public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
        this._persistence_listener = listener;
    }

    /**
     * An event is sent only when a listener is set and the two references differ. Setting the same
     * Date instance again sends nothing, but an equal Date that is a different object sends an
     * event.
     */
    public void _persistence_propertyChange(String propertyName, Object oldValue, Object newValue) {
        if (this._persistence_listener != null && oldValue != newValue) {
            this._persistence_listener.propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
        }

    }

    public Session _persistence_getSession() {
        return this._persistence_session;
    }

    public void _persistence_setSession(Session session) {
        this._persistence_session = session;
    }

    public FetchGroup _persistence_getFetchGroup() {
        return this._persistence_fetchGroup;
    }

    public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
        this._persistence_fetchGroup = fetchGroup;
    }

    public boolean _persistence_shouldRefreshFetchGroup() {
        return this._persistence_shouldRefreshFetchGroup;
    }

    public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefresh) {
        this._persistence_shouldRefreshFetchGroup = shouldRefresh;
    }

    public void _persistence_resetFetchGroup() {
    }

    /**
     * A null fetch group means that no partial load is in effect, so every attribute counts as
     * fetched.
     */
    public boolean _persistence_isAttributeFetched(String attribute) {
        return this._persistence_fetchGroup == null || this._persistence_fetchGroup.containsAttributeInternal(attribute);
    }

    public void _persistence_checkFetched(String attribute) {
        if (!this._persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttribute(this, attribute);
        }

    }

    /**
     * Uses the set-specific EntityManagerImpl handler, so writing an unfetched attribute can be
     * treated differently from reading one.
     */
    public void _persistence_checkFetchedForSet(String attribute) {
        if (!this._persistence_isAttributeFetched(attribute)) {
            EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
        }

    }

    /**
     * Creates the entry once and returns the same instance on every later call.
     */
    public EntityEntry __getEntityEntry() {
        if (this._jmixEntityEntry == null) {
            this._jmixEntityEntry = new JmixEntityEntry(this);
        }

        return this._jmixEntityEntry;
    }

    /**
     * Builds a new entry for this entity, copies the state of the current one into it and puts it
     * in place, so the entity no longer shares an entry object with any clone.
     */
    public void __copyEntityEntry() {
        BaseEntityEntry entry = new JmixEntityEntry(this);
        entry.copy(this._jmixEntityEntry);
        this._jmixEntityEntry = entry;
    }

    /**
     * Equality and hashCode are both delegated to EntityInternals, so they stay consistent with
     * each other.
     */
    @Override
    public boolean equals(Object other) {
        return EntityInternals.equals(this, other);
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
     * EntityInternals receives the name of the id attribute before the default field write;
     * readObject keeps the same order so that the stream is read back as it was written.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        EntityInternals.beforeWriteObject(this, stream, "id");
        stream.defaultWriteObject();
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        EntityInternals.beforeReadObject(this, stream, "id");
        stream.defaultReadObject();
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Every accessor casts getSource() to BaseEntity and calls its public getters and setters, so
     * writes made through the entry pass the fetch checks and fire both kinds of listener.
     * Arguments of the wrong type fail with ClassCastException.
     */
    public static class JmixEntityEntry extends BaseEntityEntry implements EntityEntryAuditable, EntityEntryHasUuid, EntityEntryVersioned {
        public Object getEntityId() {
            return ((BaseEntity) this.getSource()).getId();
        }

        public void setEntityId(Object id) {
            ((BaseEntity) this.getSource()).setId((UUID) id);
        }

        /**
         * Returns the current id, which is null until one has been set.
         */
        public Object getGeneratedIdOrNull() {
            return ((BaseEntity) this.getSource()).getId();
        }

        public void setGeneratedId(Object id) {
            ((BaseEntity) this.getSource()).setId((UUID) id);
        }

        public void setCreatedDate(Object createdDate) {
            ((BaseEntity) this.getSource()).setCreatedDate((Date) createdDate);
        }

        public Object getCreatedDate() {
            return ((BaseEntity) this.getSource()).getCreatedDate();
        }

        /**
         * The *Class methods report the Java type of each audit value, so callers can build a
         * value of the right type before calling the matching setter.
         */
        public Class getCreatedDateClass() {
            return Date.class;
        }

        public void setCreatedBy(Object createdBy) {
            ((BaseEntity) this.getSource()).setCreatedBy((String) createdBy);
        }

        public Object getCreatedBy() {
            return ((BaseEntity) this.getSource()).getCreatedBy();
        }

        public Class getCreatedByClass() {
            return String.class;
        }

        public void setLastModifiedDate(Object lastModifiedDate) {
            ((BaseEntity) this.getSource()).setLastModifiedDate((Date) lastModifiedDate);
        }

        public Object getLastModifiedDate() {
            return ((BaseEntity) this.getSource()).getLastModifiedDate();
        }

        public Class getLastModifiedDateClass() {
            return Date.class;
        }

        public void setLastModifiedBy(Object lastModifiedBy) {
            ((BaseEntity) this.getSource()).setLastModifiedBy((String) lastModifiedBy);
        }

        public Object getLastModifiedBy() {
            return ((BaseEntity) this.getSource()).getLastModifiedBy();
        }

        public Class getLastModifiedByClass() {
            return String.class;
        }

        public UUID getUuid() {
            return ((BaseEntity) this.getSource()).getId();
        }

        public void setUuid(UUID uuid) {
            ((BaseEntity) this.getSource()).setId(uuid);
        }

        public void setVersion(Object version) {
            ((BaseEntity) this.getSource()).setVersion((Integer) version);
        }

        public Object getVersion() {
            return ((BaseEntity) this.getSource()).getVersion();
        }

        /**
         * The entity given here is the source that every accessor casts to BaseEntity.
         */
        public JmixEntityEntry(Entity entity) {
            super(entity);
        }
    }
}
