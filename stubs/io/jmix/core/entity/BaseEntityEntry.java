// Stand-in for the Jmix framework, which no registry here serves: only what this add-on uses.
package io.jmix.core.entity;

import io.jmix.core.Entity;
import io.jmix.core.EntityEntry;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Holds its source entity and the listeners that the host registered. The listeners are not
 * serialized, so a listener never makes its entity unserializable.
 */
public abstract class BaseEntityEntry implements EntityEntry {

    private final Entity source;
    private transient PropertyChangeSupport listeners;

    public BaseEntityEntry(Entity source) {
        this.source = source;
    }

    @Override
    public Entity getSource() {
        return source;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        if (listeners == null) {
            listeners = new PropertyChangeSupport(source);
        }
        listeners.addPropertyChangeListener(listener);
    }

    @Override
    public void firePropertyChanged(String property, Object oldValue, Object newValue) {
        if (listeners != null) {
            listeners.firePropertyChange(property, oldValue, newValue);
        }
    }

    // Takes over the state of another entry, the one a copied entity still shared; null has none.
    public void copy(EntityEntry entry) {
        if (entry instanceof BaseEntityEntry other && other.listeners != null) {
            for (PropertyChangeListener listener : other.listeners.getPropertyChangeListeners()) {
                addPropertyChangeListener(listener);
            }
        }
    }
}
