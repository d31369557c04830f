/*
 * Response view of a task: ids, type, payload, state, and processed file and byte counts.
 */
package eu.storware.osserver.dto;

import eu.storware.osserver.enums.TaskState;

public record TaskResponse(String id, String agentId, String type, String payload, TaskState state,
        long processedFiles, long processedBytes) {
}
