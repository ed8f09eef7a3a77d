// Stand-in for the Jmix framework, which no registry here serves: only what this add-on uses.
package io.jmix.core.entity.annotation;

public @interface JmixGeneratedValue {
}
