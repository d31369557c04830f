package eu.storware.osserver.dto;

import jakarta.validation.constraints.NotBlank;

/** The agent's current secret, which a new one replaces. */
public record ReRegisterRequest(@NotBlank String agentId, @NotBlank String secret) {
}
