/*
 * Makes Spring Boot auto-configuration load UsrConfiguration by importing it, adding no beans of
 * its own.
 */
package com.company.autoconfigure.users;

import com.company.users.UsrConfiguration;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.annotation.Import;

@AutoConfiguration
@Import(UsrConfiguration.class)
public class UsrAutoConfiguration {
}
