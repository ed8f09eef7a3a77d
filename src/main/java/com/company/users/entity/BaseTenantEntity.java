/*
 * Extends the base entity with a tenant column marked @TenantId, using the same accessor pattern
 * as the inherited fields. Get and set by name handle "tenant" here and pass every other name to
 * the superclass. Its own entity entry and Java serialization hooks apply to this type, and the
 * fields declared in BaseEntity are still processed by the parent's hooks.
 */
package com.company.users.entity;

import io.jmix.core.Entity;
import io.jmix.core.EntityEntry;
import io.jmix.core.annotation.TenantId;
import io.jmix.core.entity.BaseEntityEntry;
import io.jmix.core.entity.EntityEntryAuditable;
import io.jmix.core.entity.EntityEntryHasUuid;
import io.jmix.core.entity.EntityEntryVersioned;
import io.jmix.core.entity.JmixEntityEntryEnhanced;
import io.jmix.core.entity.JmixSettersEnhanced;
import io.jmix.core.entity.annotation.SystemLevel;
import io.jmix.core.impl.EntityInternals;
import io.jmix.core.metamodel.annotation.JmixEntity;

import jakarta.persistence.Column;
import jakarta.persistence.MappedSuperclass;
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

@JmixEntity(name = "usr_BaseTenantEntity")
@MappedSuperclass
public class BaseTenantEntity extends BaseEntity implements PersistenceWeaved, PersistenceObject, PersistenceWeavedFetchGroups, PersistenceWeavedChangeTracking, JmixEntityEntryEnhanced, JmixSettersEnhanced {
    /**
     * A protected field, so subclasses can read or write it directly without the fetch check or
     * change events that getTenant and setTenant apply.
     */
    @SystemLevel
    @TenantId
    @Column(name = "TENANT")
    protected String tenant;

    public String getTenant() {
        return this._persistence_get_tenant();
    }

    /**
     * Follows the base setter order: capture the old value through the getter, write with the
     * change event, then notify Jmix listeners with the re-read value.
     */
    public void setTenant(String tenant) {
        String oldTenant = this.getTenant();
        this._persistence_set_tenant(tenant);
        EntityInternals.fireListeners(this, "tenant", oldTenant, this.getTenant());
    }

    static final long serialVersionUID = -4968531090127486442L;
    @Transient
    private EntityEntry _jmixEntityEntry;

    /**
     * The call to super already clears these four fields; the tenant value stays on the copy.
     */
    public Object _persistence_post_clone() {
        super._persistence_post_clone();
        this._persistence_listener = null;
        this._persistence_fetchGroup = null;
        this._persistence_session = null;
        this._persistence_primaryKey = null;
        return this;
    }

    /**
     * Returns the subclass, so instances created through this hook carry the tenant field.
     */
    public Object _persistence_new(PersistenceObject object) {
        return new BaseTenantEntity();
    }

    /**
     * "tenant" is matched by reference like the inherited names; any other name falls through, so
     * all seven attributes can be reached by name.
     */
    public Object _persistence_get(String attribute) {
        return "tenant" == attribute ? this.tenant : super._persistence_get(attribute);
    }

    /**
     * Returns early so that a tenant value is never passed to the superclass, which would ignore
     * it.
     */
    public void _persistence_set(String attribute, Object value) {
        if ("tenant" == attribute) {
            this.tenant = (String) value;
            return;
        }

        super._persistence_set(attribute, value);
    }

    protected String _persistence_get_tenant() {
        this._persistence_checkFetched("tenant");
        return this.tenant;
    }

    /**
     * The change event is sent before the assignment, so the listener still sees the previous
     * tenant as the old value.
     */
    protected void _persistence_set_tenant(String tenant) {
        this._persistence_checkFetchedForSet("tenant");
        this._persistence_propertyChange("tenant", this.tenant, tenant);
        this.tenant = tenant;
    }

    /**
     * Overrides the base method so the entry is this class's JmixEntityEntry. It is stored in a
     * field of its own, separate from BaseEntity's private one.
     */
    public EntityEntry __getEntityEntry() {
        if (this._jmixEntityEntry == null) {
            this._jmixEntityEntry = new JmixEntityEntry(this);
        }

        return this._jmixEntityEntry;
    }

    public void __copyEntityEntry() {
        BaseEntityEntry entry = new JmixEntityEntry(this);
        entry.copy(this._jmixEntityEntry);
        this._jmixEntityEntry = entry;
    }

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
     * Java serialization calls each class's private writeObject for that class's own fields:
     * BaseEntity's runs first, then this one writes tenant and this class's entry field.
     */
    private void writeObject(ObjectOutputStream stream) throws IOException {
        EntityInternals.beforeWriteObject(this, stream, "id");
        stream.defaultWriteObject();
    }

    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        EntityInternals.beforeReadObject(this, stream, "id");
        stream.defaultReadObject();
    }

    /**
     * Mirrors the base entry but casts the source to BaseTenantEntity; it offers no tenant
     * accessor, so Jmix reaches tenant only through the entity itself.
     */
    public static class JmixEntityEntry extends BaseEntityEntry implements EntityEntryAuditable, EntityEntryHasUuid, EntityEntryVersioned {
        public Object getEntityId() {
            return ((BaseTenantEntity) this.getSource()).getId();
        }

        public void setEntityId(Object id) {
            ((BaseTenantEntity) this.getSource()).setId((UUID) id);
        }

        public Object getGeneratedIdOrNull() {
            return ((BaseTenantEntity) this.getSource()).getId();
        }

        public void setGeneratedId(Object id) {
            ((BaseTenantEntity) this.getSource()).setId((UUID) id);
        }

        public void setCreatedDate(Object createdDate) {
            ((BaseTenantEntity) this.getSource()).setCreatedDate((Date) createdDate);
        }

        public Object getCreatedDate() {
            return ((BaseTenantEntity) this.getSource()).getCreatedDate();
        }

        public Class getCreatedDateClass() {
            return Date.class;
        }

        public void setCreatedBy(Object createdBy) {
            ((BaseTenantEntity) this.getSource()).setCreatedBy((String) createdBy);
        }

        public Object getCreatedBy() {
            return ((BaseTenantEntity) this.getSource()).getCreatedBy();
        }

        public Class getCreatedByClass() {
            return String.class;
        }

        public void setLastModifiedDate(Object lastModifiedDate) {
            ((BaseTenantEntity) this.getSource()).setLastModifiedDate((Date) lastModifiedDate);
        }

        public Object getLastModifiedDate() {
            return ((BaseTenantEntity) this.getSource()).getLastModifiedDate();
        }

        public Class getLastModifiedDateClass() {
            return Date.class;
        }

        public void setLastModifiedBy(Object lastModifiedBy) {
            ((BaseTenantEntity) this.getSource()).setLastModifiedBy((String) lastModifiedBy);
        }

        public Object getLastModifiedBy() {
            return ((BaseTenantEntity) this.getSource()).getLastModifiedBy();
        }

        public Class getLastModifiedByClass() {
            return String.class;
        }

        public UUID getUuid() {
            return ((BaseTenantEntity) this.getSource()).getId();
        }

        public void setUuid(UUID uuid) {
            ((BaseTenantEntity) this.getSource()).setId(uuid);
        }

        public void setVersion(Object version) {
            ((BaseTenantEntity) this.getSource()).setVersion((Integer) version);
        }

        public Object getVersion() {
            return ((BaseTenantEntity) this.getSource()).getVersion();
        }

        /**
         * The entity given here must be a BaseTenantEntity, or every accessor fails its cast.
         */
        public JmixEntityEntry(Entity entity) {
            super(entity);
        }
    }
}
