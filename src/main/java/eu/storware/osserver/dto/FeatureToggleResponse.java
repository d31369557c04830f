/*
 * A feature toggle's name and whether it is on.
 */
package eu.storware.osserver.dto;

public record FeatureToggleResponse(String name, boolean enabled) {
}
