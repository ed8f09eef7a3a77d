package com.company.users;

import org.springframework.boot.autoconfigure.AutoConfigurationPackage;
import org.springframework.context.annotation.Configuration;

/**
 * Adds the add-on's package, and so its entities, to the host's JPA packages.
 */
@Configuration(proxyBeanMethods = false)
@AutoConfigurationPackage
public class UsrConfiguration {
}
