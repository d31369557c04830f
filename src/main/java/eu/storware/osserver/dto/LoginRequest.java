/*
 * An agent's login body: its id and the plain secret from registration.
 */
package eu.storware.osserver.dto;

import jakarta.validation.constraints.NotBlank;

public record LoginRequest(@NotBlank String agentId, @NotBlank String secret) {
}
