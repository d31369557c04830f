/*
 * Request body with one hostname; validation rejects null, empty or whitespace-only values.
 */
package eu.storware.osserver.dto;

import jakarta.validation.constraints.NotBlank;

public record RegisterRequest(@NotBlank String hostname) {
}
