/*
 * Request body naming a task's new state; a missing state fails validation.
 */
package eu.storware.osserver.dto;

import eu.storware.osserver.enums.TaskState;

import jakarta.validation.constraints.NotNull;

public record TaskStateRequest(@NotNull TaskState state) {
}
