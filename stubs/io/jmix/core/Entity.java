// Stand-in for the Jmix framework, which no registry here serves: only what this add-on uses.
package io.jmix.core;

import java.io.Serializable;

public interface Entity extends Serializable {

    EntityEntry __getEntityEntry();

    void __copyEntityEntry();
}
