/*
 * Response body that carries a single token string back to the caller.
 */
package eu.storware.osserver.dto;

public record TokenResponse(String token) {
}
