// Stand-in for the Jmix framework, which no registry here serves: only what this add-on uses.
package io.jmix.core.entity;

/**
 * An entry whose entity has audit fields; the data layer fills them through these setters.
 */
public interface EntityEntryAuditable {

    void setCreatedDate(Object createdDate);

    Object getCreatedDate();

    Class<?> getCreatedDateClass();

    void setCreatedBy(Object createdBy);

    Object getCreatedBy();

    Class<?> getCreatedByClass();

    void setLastModifiedDate(Object lastModifiedDate);

    Object getLastModifiedDate();

    Class<?> getLastModifiedDateClass();

    void setLastModifiedBy(Object lastModifiedBy);

    Object getLastModifiedBy();

    Class<?> getLastModifiedByClass();
}
