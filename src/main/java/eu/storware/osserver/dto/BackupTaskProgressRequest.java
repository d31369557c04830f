/*
 * Backup progress counters, written to a task's processed_files and processed_bytes.
 */
package eu.storware.osserver.dto;

public record BackupTaskProgressRequest(long processedFiles, long processedBytes) {
}
