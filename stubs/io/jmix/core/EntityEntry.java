// Stand-in for the Jmix framework, which no registry here serves: only what this add-on uses.
package io.jmix.core;

import java.beans.PropertyChangeListener;
import java.io.Serializable;

/**
 * What the host knows of one entity instance: its source, its id, and the listeners it registered.
 */
public interface EntityEntry extends Serializable {

    Entity getSource();

    Object getEntityId();

    void setEntityId(Object id);

    Object getGeneratedIdOrNull();

    void setGeneratedId(Object id);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void firePropertyChanged(String property, Object oldValue, Object newValue);
}
