/*
 * A new task for an existing agent; payload is optional and stored as given.
 */
package eu.storware.osserver.dto;

import jakarta.validation.constraints.NotBlank;

public record CreateTaskRequest(@NotBlank String agentId, @NotBlank String type, String payload) {
}
