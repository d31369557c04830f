/*
 * Request body setting a toggle's flag; the boxed Boolean lets validation reject null.
 */
package eu.storware.osserver.dto;

import jakarta.validation.constraints.NotNull;

public record UpdateFeatureToggleRequest(@NotNull Boolean enabled) {
}
