/*
 * What register and re-register return; the plain secret is sent only here.
 */
package eu.storware.osserver.dto;

public record AgentCredentials(String agentId, String secret) {
}
