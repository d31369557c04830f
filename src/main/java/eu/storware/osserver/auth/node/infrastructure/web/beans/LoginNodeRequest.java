/*
 * The node's login body; both fields must be non-blank to pass Database.valid.
 */
package eu.storware.osserver.auth.node.infrastructure.web.beans;

import jakarta.validation.constraints.NotBlank;

public record LoginNodeRequest(@NotBlank String username, @NotBlank String password) {
}
