/*
 * Request body with two counts for a restore task: files restored and bytes restored.
 */
package eu.storware.osserver.dto;

public record RestoreTaskProgressRequest(long restoredFiles, long restoredBytes) {
}
