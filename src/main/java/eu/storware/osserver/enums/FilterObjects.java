/*
 * Three listing filters; a caller picks one to keep files, directories or both.
 */
package eu.storware.osserver.enums;

/** Which children getChildren lists. */
public enum FilterObjects {
    ALL, FILES, DIRECTORIES
}
