/*
 * Defines the application's user as a JPA entity that also serves as the Spring Security principal
 * through JmixUserDetails, with tenant, time zone and version fields. Public getters read through
 * _persistence_get_X methods that first check the attribute against the current EclipseLink fetch
 * group. Public setters read the old value, write through _persistence_set_X, which repeats the
 * check and notifies EclipseLink's change listener, then fire Jmix listeners with old and re-read
 * new values. EclipseLink keeps its primary key, cache key, session, fetch group and listener in
 * fields here, and _persistence_post_clone clears most of them on copies.
 */
package com.company.users.entity;

import io.jmix.core.EntityEntry;
import io.jmix.core.HasTimeZone;
import io.jmix.core.annotation.Secret;
import io.jmix.core.annotation.TenantId;
import io.jmix.core.entity.BaseEntityEntry;
import io.jmix.core.entity.EntityEntryHasUuid;
import io.jmix.core.entity.EntityEntryVersioned;
import io.jmix.core.entity.JmixEntityEntryEnhanced;
import io.jmix.core.entity.JmixSettersEnhanced;
import io.jmix.core.entity.annotation.JmixGeneratedValue;
import io.jmix.core.entity.annotation.SystemLevel;
import io.jmix.core.impl.EntityInternals;
import io.jmix.core.metamodel.annotation.DependsOnProperties;
import io.jmix.core.metamodel.annotation.InstanceName;
import io.jmix.core.metamodel.annotation.JmixEntity;
import io.jmix.security.authentication.JmixUserDetails;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.Id;
import jakarta.persistence.Index;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;
import jakarta.persistence.Version;
import jakarta.validation.constraints.Email;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collection;
import java.util.Collections;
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
import org.springframework.security.core.GrantedAuthority;

/**
 * The unique index covers USERNAME alone, so the database rejects two users with the same username
 * even if their tenants differ.
 */
@JmixEntity
@Entity(name = "usr_User")
@Table(name = "USR_USER", indexes = {
        @Index(name = "IDX_USER_ON_USERNAME", columnList = "USERNAME", unique = true)
})
public class User implements JmixUserDetails, HasTimeZone, Cloneable, PersistenceWeaved, PersistenceEntity,
        PersistenceObject, FetchGroupTracker, PersistenceWeavedFetchGroups, ChangeTracker,
        PersistenceWeavedChangeTracking, io.jmix.core.Entity, JmixEntityEntryEnhanced, JmixSettersEnhanced {

    // Covers id and version only, with no audit accessors; each method casts getSource() to User
    // and forwards, so setVersion with a non-Integer fails with ClassCastException.
    public static class JmixEntityEntry extends BaseEntityEntry implements EntityEntryHasUuid, EntityEntryVersioned {

        @Override
        public void setVersion(Object value) {
            ((User) getSource()).setVersion((Integer) value);
        }

        @Override
        public Object getVersion() {
            return ((User) getSource()).getVersion();
        }

        /**
         * setGeneratedId, setUuid and setEntityId all go through setId, so they fire the same id
         * listeners as a direct call.
         */
        @Override
        public void setGeneratedId(Object value) {
            ((User) getSource()).setId((UUID) value);
        }

        @Override
        public UUID getUuid() {
            return ((User) getSource()).getId();
        }

        @Override
        public void setUuid(UUID uuid) {
            ((User) getSource()).setId(uuid);
        }

        @Override
        public void setEntityId(Object newId) {
            ((User) getSource()).setId((UUID) newId);
        }

        @Override
        public Object getEntityId() {
            return ((User) getSource()).getId();
        }

        @Override
        public Object getGeneratedIdOrNull() {
            return ((User) getSource()).getId();
        }

    public JmixEntityEntry(io.jmix.core.Entity source) {
            super(source);
        }
    }

    @JmixGeneratedValue
    @Column(name = "ID")
    @Id
    private UUID id;
    // JPA optimistic-locking counter in a NOT NULL column, so every stored row carries a version.
    @Version
    @Column(name = "VERSION", nullable = false)
    private Integer version;

    @TenantId
    @Column(name = "TENANT")
    protected String tenant;

    public UUID getId() {
        return _persistence_get_id();
    }

    public void setId(UUID id) {
        // The old value is read before the write so listeners receive the prior id; this read also
        // passes the fetch check.
        UUID oldId = getId();
        _persistence_set_id(id);
        

        // The new value is re-read through getId instead of taken from the argument, so listeners
        // see what the field holds after the write; every setter below follows this pattern.
        EntityInternals.fireListeners(this, "id", oldId, getId());
    }

    public String getTenant() {
        return _persistence_get_tenant();
    }

    public void setTenant(String tenant) {
        String oldTenant = getTenant();
        _persistence_set_tenant(tenant);
        

        EntityInternals.fireListeners(this, "tenant", oldTenant, getTenant());
    }


    public Integer getVersion() {
        return _persistence_get_version();
    }

    public void setVersion(Integer version) {
        Integer oldVersion = getVersion();
        _persistence_set_version(version);
        

        EntityInternals.fireListeners(this, "version", oldVersion, getVersion());
    }

   
    @Column(name = "USERNAME", nullable = false)
    protected String username;

    // Marked secret and system-level for Jmix; the stored value is exactly what setPassword
    // receives, as nothing in this class encodes it.
    @Secret
    @SystemLevel
    @Column(name = "PASSWORD")
    protected String password;

    @Column(name = "FIRST_NAME")
    protected String firstName;

    @Column(name = "LAST_NAME")
    protected String lastName;

    // Bean Validation checks the format when the entity is validated, and a null email passes.
    @Email
    @Column(name = "EMAIL")
    protected String email;

    // Every new instance starts with true, including those from _persistence_new, until
    // EclipseLink or a setter overwrites it.
    @Column(name = "ACTIVE")
    protected Boolean active = true;

    @Column(name = "TIME_ZONE_ID")
    protected String timeZoneId;


    public String getPassword() {
        return _persistence_get_password();
    }

    public String getUsername() {
        return _persistence_get_username();
    }

    public void setUsername(String username) {
        String oldUsername = getUsername();
        _persistence_set_username(username);
        

        EntityInternals.fireListeners(this, "username", oldUsername, getUsername());
    }

    public Boolean getActive() {
        return _persistence_get_active();
    }

    public void setActive(Boolean active) {
        Boolean oldActive = getActive();
        _persistence_set_active(active);
        

        EntityInternals.fireListeners(this, "active", oldActive, getActive());
    }

    public void setPassword(String password) {
        String oldPassword = getPassword();
        _persistence_set_password(password);
        

        EntityInternals.fireListeners(this, "password", oldPassword, getPassword());
    }

    public String getEmail() {
        return _persistence_get_email();
    }

    public void setEmail(String email) {
        String oldEmail = getEmail();
        _persistence_set_email(email);
        

        EntityInternals.fireListeners(this, "email", oldEmail, getEmail());
    }

    // Authorities live only in memory: @Transient keeps them out of the table, and this class
    // never loads them.
    @Transient
    protected Collection<? extends GrantedAuthority> authorities;

    static final long serialVersionUID = 7341001836796305358L;

    public String getFirstName() {
        return _persistence_get_firstName();
    }

    public void setFirstName(String firstName) {
        String oldFirstName = getFirstName();
        _persistence_set_firstName(firstName);
        

        EntityInternals.fireListeners(this, "firstName", oldFirstName, getFirstName());
    }

    public String getLastName() {
        return _persistence_get_lastName();
    }

    public void setLastName(String lastName) {
        String oldLastName = getLastName();
        _persistence_set_lastName(lastName);
        

        EntityInternals.fireListeners(this, "lastName", oldLastName, getLastName());
    }

    // Never returns null: an unset collection becomes an empty list, so callers can iterate
    // without a check.
    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return authorities != null ? authorities : Collections.emptyList();
    }

    public void setAuthorities(Collection<? extends GrantedAuthority> authorities) {
        this.authorities = authorities;
    }

    // These three flags return true regardless of state, so among these status checks only
    // isEnabled depends on stored data.
    @Override
    public boolean isAccountNonExpired() {
        return true;
    }

    @Override
    public boolean isAccountNonLocked() {
        return true;
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }

    // Boolean.TRUE.equals makes a null active count as disabled instead of failing on unboxing.
    @Override
    public boolean isEnabled() {
        return Boolean.TRUE.equals(_persistence_get_active());
    }

    // Null names become empty strings and only outer spaces are trimmed: firstName "Ann", lastName
    // null, username "ann" gives "Ann  [ann]" with two inner spaces; both names null gives
    // "[ann]"; a null username prints as "[null]". The annotation asks Jmix to load all three
    // properties whenever this label is needed.
    @DependsOnProperties({"firstName", "lastName", "username"})
    @InstanceName
    public String getDisplayName() {
        return String.format("%s %s [%s]",
                _persistence_get_firstName() != null ? _persistence_get_firstName() : "",
                _persistence_get_lastName() != null ? _persistence_get_lastName() : "",
                _persistence_get_username()).trim();
    }

    /**
     * @return preferred time zone of user
     */
    public String getTimeZoneId() {
        return _persistence_get_timeZoneId();
    }

    public void setTimeZoneId(String timeZoneId) {
        String oldTimeZoneId = getTimeZoneId();
        _persistence_set_timeZoneId(timeZoneId);
        

        EntityInternals.fireListeners(this, "timeZoneId", oldTimeZoneId, getTimeZoneId());
    }

// Object.clone copies every field by reference, so the copy shares the listener, session, fetch
// group and Jmix entity entry with the original until _persistence_post_clone and
// __copyEntityEntry replace them.
@Override
public Object _persistence_shallow_clone() {
try {
return super.clone();
} catch (Throwable e) {
throw rethrowUnchecked(e);

}
}
// EclipseLink's cached primary key object, kept apart from the id field and dropped by Java
// serialization because it is transient.
protected transient Object _persistence_primaryKey;

@Override
public Object _persistence_getId() {
return _persistence_primaryKey;
}

@Override
public void _persistence_setId(Object primaryKey) {
_persistence_primaryKey = primaryKey;
}
protected transient CacheKey _persistence_cacheKey;

@Override
public CacheKey _persistence_getCacheKey() {
return _persistence_cacheKey;
}

@Override
public void _persistence_setCacheKey(CacheKey cacheKey) {
_persistence_cacheKey = cacheKey;
}

// Unlike the other clone step, this clears listener, fetch group, session and cached primary key,
// so the copy is neither tracked, fetch-restricted nor bound to the original's session.
public Object _persistence_post_clone() {
this._persistence_listener = null;
this._persistence_fetchGroup = null;
this._persistence_session = null;
this._persistence_primaryKey = null;
return this;
}
// Built with the no-argument constructor, so active starts as true before EclipseLink fills the
// fields.
@Override
public Object _persistence_new(PersistenceObject original) {
return new User();
}

// Raw field read with no fetch check and no listener; a name outside these ten attributes returns
// null.
@Override
public Object _persistence_get(String attribute) {
if(attribute == "firstName") return this.firstName;
else if(attribute == "lastName") return this.lastName;
else if(attribute == "password") return this.password;
else if(attribute == "timeZoneId") return this.timeZoneId;
else if(attribute == "active") return this.active;
else if(attribute == "id") return this.id;
else if(attribute == "version") return this.version;
else if(attribute == "tenant") return this.tenant;
else if(attribute == "email") return this.email;
else if(attribute == "username") return this.username;

return null;}

// Raw field write with no fetch check or change event; each value is cast to the field's type, and
// an unknown name is ignored.
@Override
public void _persistence_set(String attribute, Object value) {
if(attribute == "firstName") this.firstName = (String)value;
else if(attribute == "lastName") this.lastName = (String)value;
else if(attribute == "password") this.password = (String)value;
else if(attribute == "timeZoneId") this.timeZoneId = (String)value;
else if(attribute == "active") this.active = (Boolean)value;
else if(attribute == "id") this.id = (UUID)value;
else if(attribute == "version") this.version = (Integer)value;
else if(attribute == "tenant") this.tenant = (String)value;
else if(attribute == "email") this.email = (String)value;
else if(attribute == "username") this.username = (String)value;
}

// Each _persistence_get_X runs the fetch check before returning the field, so reading an attribute
// outside the current fetch group goes to EntityManagerImpl first.
protected String _persistence_get_firstName() {
this._persistence_checkFetched("firstName");
return this.firstName;
}

// Each _persistence_set_X reports the change while the field still holds the old value and assigns
// afterwards; swapping those two steps would send the new value as both old and new.
protected void _persistence_set_firstName(String value) {
this._persistence_checkFetchedForSet("firstName");
this._persistence_propertyChange("firstName", this.firstName, value);
this.firstName = value;
}

protected String _persistence_get_lastName() {
this._persistence_checkFetched("lastName");
return this.lastName;
}

protected void _persistence_set_lastName(String value) {
this._persistence_checkFetchedForSet("lastName");
this._persistence_propertyChange("lastName", this.lastName, value);
this.lastName = value;
}

protected String _persistence_get_password() {
this._persistence_checkFetched("password");
return this.password;
}

protected void _persistence_set_password(String value) {
this._persistence_checkFetchedForSet("password");
this._persistence_propertyChange("password", this.password, value);
this.password = value;
}

protected String _persistence_get_timeZoneId() {
this._persistence_checkFetched("timeZoneId");
return this.timeZoneId;
}

protected void _persistence_set_timeZoneId(String value) {
this._persistence_checkFetchedForSet("timeZoneId");
this._persistence_propertyChange("timeZoneId", this.timeZoneId, value);
this.timeZoneId = value;
}

protected Boolean _persistence_get_active() {
this._persistence_checkFetched("active");
return this.active;
}

protected void _persistence_set_active(Boolean value) {
this._persistence_checkFetchedForSet("active");
this._persistence_propertyChange("active", this.active, value);
this.active = value;
}

protected UUID _persistence_get_id() {
this._persistence_checkFetched("id");
return this.id;
}

protected void _persistence_set_id(UUID value) {
this._persistence_checkFetchedForSet("id");
this._persistence_propertyChange("id", this.id, value);
this.id = value;
}

protected Integer _persistence_get_version() {
this._persistence_checkFetched("version");
return this.version;
}

protected void _persistence_set_version(Integer value) {
this._persistence_checkFetchedForSet("version");
this._persistence_propertyChange("version", this.version, value);
this.version = value;
}

protected String _persistence_get_tenant() {
this._persistence_checkFetched("tenant");
return this.tenant;
}

protected void _persistence_set_tenant(String value) {
this._persistence_checkFetchedForSet("tenant");
this._persistence_propertyChange("tenant", this.tenant, value);
this.tenant = value;
}

protected String _persistence_get_email() {
this._persistence_checkFetched("email");
return this.email;
}

protected void _persistence_set_email(String value) {
this._persistence_checkFetchedForSet("email");
this._persistence_propertyChange("email", this.email, value);
this.email = value;
}

protected String _persistence_get_username() {
this._persistence_checkFetched("username");
return this.username;
}

protected void _persistence_set_username(String value) {
this._persistence_checkFetchedForSet("username");
this._persistence_propertyChange("username", this.username, value);
this.username = value;
}
//-------------------------------------------------------------------------
// EclipseLink Change Tracking Methods
//-------------------------------------------------------------------------
protected transient PropertyChangeListener _persistence_listener;
public PropertyChangeListener _persistence_getPropertyChangeListener() {
return _persistence_listener;
}

public void _persistence_setPropertyChangeListener(PropertyChangeListener listener) {
_persistence_listener = listener;
}

// Fires only when a listener is attached and the values differ by reference: the same object, or
// null replaced by null, sends nothing, while an equal but distinct String still sends an event.
public void _persistence_propertyChange(String propertyName, Object oldValue, Object newValue) {
if (_persistence_listener != null && oldValue != newValue) {
_persistence_listener.propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
}
}

//-------------------------------------------------------------------------
// EclipseLink Fetch Group Methods
//-------------------------------------------------------------------------
@Transient
protected FetchGroup _persistence_fetchGroup;
protected transient boolean _persistence_shouldRefreshFetchGroup;
protected transient Session _persistence_session;

@Transient
private EntityEntry _jmixEntityEntry;

public Session _persistence_getSession() {
return _persistence_session;
}

public void _persistence_setSession(Session session) {
_persistence_session = session;
}

public FetchGroup _persistence_getFetchGroup() {
return _persistence_fetchGroup;
}

public void _persistence_setFetchGroup(FetchGroup fetchGroup) {
_persistence_fetchGroup = fetchGroup;
}

public boolean _persistence_shouldRefreshFetchGroup() {
return _persistence_shouldRefreshFetchGroup;
}

public void _persistence_setShouldRefreshFetchGroup(boolean shouldRefreshFetchGroup) {
_persistence_shouldRefreshFetchGroup = shouldRefreshFetchGroup;
}

public void _persistence_resetFetchGroup() {
}

// With no fetch group every attribute counts as fetched; otherwise the group must contain the
// attribute.
public boolean _persistence_isAttributeFetched(String attribute) {
return _persistence_fetchGroup == null || _persistence_fetchGroup.containsAttributeInternal(attribute);
}

// The read path; writes use _persistence_checkFetchedForSet, which calls EntityManagerImpl's
// separate for-set handler.
public void _persistence_checkFetched(String attribute) {
if(!this._persistence_isAttributeFetched(attribute)) {
EntityManagerImpl.processUnfetchedAttribute(this, attribute);
}
}

public void _persistence_checkFetchedForSet(String attribute) {
if(!this._persistence_isAttributeFetched(attribute)) {
EntityManagerImpl.processUnfetchedAttributeForSet(this, attribute);
}
}

@Override
public EntityEntry __getEntityEntry() {
        if (_jmixEntityEntry == null) {
            _jmixEntityEntry = new JmixEntityEntry(this);
        }
        return _jmixEntityEntry;
    }

    // After _persistence_shallow_clone the copy's field points at the original's entry, whose
    // source is the original; this builds an entry whose source is this and copies the old entry's
    // state into it.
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
    // EntityInternals gets the identifier attribute name "id" before default serialization in both
    // directions.
    private void writeObject(ObjectOutputStream stream) throws IOException {
        EntityInternals.beforeWriteObject(this, stream, "id");
        stream.defaultWriteObject();
    }
    private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
        EntityInternals.beforeReadObject(this, stream, "id");
        stream.defaultReadObject();
    }

// T is inferred as an unchecked type at the call site and the cast is erased at run time, so a
// checked exception escapes without being declared or wrapped. The RuntimeException return type
// only lets callers write throw, since nothing is ever returned.
private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
throw (T) throwable;
}
}
