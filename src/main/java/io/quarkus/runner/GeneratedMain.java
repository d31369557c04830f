/*
 * Installs JBoss LogManager as the JDK logging manager before any logger exists, then starts
 * Quarkus with the arguments.
 */
package io.quarkus.runner;

import io.quarkus.runtime.Quarkus;

/**
 * The entry point a Quarkus build generates: runs ApplicationImpl until SIGTERM, which stops it.
 */
public class GeneratedMain {

    public static void main(String[] args) {
        System.setProperty("java.util.logging.manager", "org.jboss.logmanager.LogManager");
        Quarkus.run(args);
    }
}
