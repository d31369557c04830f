/*
 * Task states, as sent in TaskStateRequest and returned in TaskResponse.
 */
package eu.storware.osserver.enums;

public enum TaskState {
    QUEUED, RUNNING, FINISHED, FAILED, CANCELLED
}
