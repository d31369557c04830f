/*
 * Gives the node a bearer token when the posted username and password equal the two configured
 * values, and answers 401 otherwise.
 */
package eu.storware.osserver.auth.node.infrastructure.web;

import eu.storware.osserver.auth.Tokens;
import eu.storware.osserver.auth.node.infrastructure.web.beans.LoginNodeRequest;
import eu.storware.osserver.controller.Database;
import eu.storware.osserver.dto.TokenResponse;

import jakarta.ws.rs.NotAuthorizedException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;

import org.eclipse.microprofile.config.Config;
import org.eclipse.microprofile.config.ConfigProvider;

/** The node logs in with the credentials set in application.properties. */
@Path("/auth/node")
public class AuthNodeController {

    @POST
    @Path("/login")
    public TokenResponse loginNode(LoginNodeRequest request) {
        // Validation runs first, so a missing body or a blank field gives 400 before any
        // comparison, and both fields are non-null below.
        Database.valid(request);
        Config config = ConfigProvider.getConfig();
        if (!request.username().equals(config.getValue("osserver.node.username", String.class))
                || !request.password().equals(config.getValue("osserver.node.password", String.class))) {
            throw new NotAuthorizedException("Bearer");
        }
        // The token carries role NODE with the username as its principal.
        return new TokenResponse(Tokens.issue(request.username(), "NODE"));
    }
}
