/*
 * A background job's id and its state: RUNNING, FINISHED or FAILED.
 */
package eu.storware.osserver.dto;

public record AsyncJobResponse(String jobId, String state) {
}
