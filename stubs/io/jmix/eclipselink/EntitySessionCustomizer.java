// Stand-in for the Jmix framework, which no registry here serves: the host's data layer gives
// new entities their ids, fills audit fields and keeps each copy's entry its own.
package io.jmix.eclipselink;

import io.jmix.core.Entity;
import io.jmix.core.EntityEntry;
import io.jmix.core.entity.EntityEntryAuditable;

import java.util.Date;
import java.util.UUID;

import org.eclipse.persistence.config.SessionCustomizer;
import org.eclipse.persistence.descriptors.ClassDescriptor;
import org.eclipse.persistence.descriptors.DescriptorEvent;
import org.eclipse.persistence.descriptors.DescriptorEventAdapter;
import org.eclipse.persistence.descriptors.copying.PersistenceEntityCopyPolicy;
import org.eclipse.persistence.sessions.Session;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

public class EntitySessionCustomizer implements SessionCustomizer {

    @Override
    public void customize(Session session) {
        for (ClassDescriptor descriptor : session.getDescriptors().values()) {
            if (Entity.class.isAssignableFrom(descriptor.getJavaClass())) {
                descriptor.getEventManager().addListener(new EntryListener());
                descriptor.setCopyPolicy(new EntryCopyPolicy());
            }
        }
    }

    // Everything goes through the entity's entry: an entry that is not auditable gets no audit.
    static class EntryListener extends DescriptorEventAdapter {

        @Override
        public void prePersist(DescriptorEvent event) {
            EntityEntry entry = ((Entity) event.getSource()).__getEntityEntry();
            if (entry.getGeneratedIdOrNull() == null) {
                entry.setGeneratedId(UUID.randomUUID());
            }
            if (entry instanceof EntityEntryAuditable auditable) {
                Date now = new Date();
                String username = currentUsername();
                auditable.setCreatedDate(now);
                auditable.setCreatedBy(username);
                auditable.setLastModifiedDate(now);
                auditable.setLastModifiedBy(username);
            }
        }

        @Override
        public void preUpdateWithChanges(DescriptorEvent event) {
            if (((Entity) event.getSource()).__getEntityEntry() instanceof EntityEntryAuditable auditable) {
                auditable.setLastModifiedDate(new Date());
                auditable.setLastModifiedBy(currentUsername());
            }
        }

        private static String currentUsername() {
            Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
            return authentication != null ? authentication.getName() : null;
        }
    }

    // A clone made by super.clone() still holds the original's entry: give it one of its own.
    static class EntryCopyPolicy extends PersistenceEntityCopyPolicy {

        @Override
        public Object buildClone(Object domainObject, Session session) {
            Object clone = super.buildClone(domainObject, session);
            ((Entity) clone).__copyEntityEntry();
            return clone;
        }

        @Override
        public Object buildWorkingCopyClone(Object domainObject, Session session) {
            Object clone = super.buildWorkingCopyClone(domainObject, session);
            ((Entity) clone).__copyEntityEntry();
            return clone;
        }
    }
}
