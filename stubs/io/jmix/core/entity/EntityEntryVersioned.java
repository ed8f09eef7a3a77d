// Stand-in for the Jmix framework, which no registry here serves: only what this add-on uses.
package io.jmix.core.entity;

public interface EntityEntryVersioned {

    Object getVersion();

    void setVersion(Object version);
}
