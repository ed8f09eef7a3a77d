// Stand-in for the Jmix framework, which no registry here serves: only what this add-on uses.
package io.jmix.security.authentication;

import java.util.Collection;

import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.userdetails.UserDetails;

public interface JmixUserDetails extends UserDetails {

    void setAuthorities(Collection<? extends GrantedAuthority> authorities);
}
