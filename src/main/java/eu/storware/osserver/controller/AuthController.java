/*
 * Handles agent credentials. Registration stores a new agent row holding a hash of a generated
 * secret and returns the plain secret once. Login and re-registration both check a secret by
 * hashing it and matching the stored hash. Login then issues a bearer token with role AGENT.
 * Re-registration instead replaces the stored hash, so the old secret stops matching.
 */
package eu.storware.osserver.controller;

import eu.storware.osserver.auth.Tokens;
import eu.storware.osserver.dto.AgentCredentials;
import eu.storware.osserver.dto.LoginRequest;
import eu.storware.osserver.dto.ReRegisterRequest;
import eu.storware.osserver.dto.RegisterRequest;
import eu.storware.osserver.dto.TokenResponse;

import jakarta.ws.rs.NotAuthorizedException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.UUID;

/** Agents register, log in with their secret, and trade their secret for a new one. */
@Path("/auth")
public class AuthController {

    @POST
    @Path("/register")
    public AgentCredentials register(RegisterRequest request) {
        String agentId = UUID.randomUUID().toString();
        // The secret appears only in this response; the database keeps just its SHA-256 hex, so
        // the secret cannot be read back later.
        String secret = UUID.randomUUID().toString();
        Database.update("INSERT INTO agent (id, hostname, secret_hash) VALUES (?, ?, ?)", agentId,
                Database.valid(request).hostname(), hash(secret));
        return new AgentCredentials(agentId, secret);
    }

    @POST
    @Path("/login")
    public TokenResponse login(LoginRequest request) {
        // valid runs before the fields are read, so a null body gives 400 rather than a
        // NullPointerException.
        checkSecret(Database.valid(request).agentId(), request.secret());
        return new TokenResponse(Tokens.issue(request.agentId(), "AGENT"));
    }

    @POST
    @Path("/re-register")
    public AgentCredentials reRegister(ReRegisterRequest request) {
        checkSecret(Database.valid(request).agentId(), request.secret());
        String secret = UUID.randomUUID().toString();
        // Overwriting the hash is what retires the old secret; tokens issued earlier are not
        // touched.
        Database.update("UPDATE agent SET secret_hash = ? WHERE id = ?", hash(secret), request.agentId());
        return new AgentCredentials(request.agentId(), secret);
    }

    /**
     * Id and hash are matched in one query, so an unknown agent and a wrong secret both give the
     * same 401.
     */
    private static void checkSecret(String agentId, String secret) {
        if (Database.query("SELECT id FROM agent WHERE id = ? AND secret_hash = ?", row -> row.getString(1), agentId,
                hash(secret)).isEmpty()) {
            throw new NotAuthorizedException("Bearer");
        }
    }

    private static String hash(String secret) {
        try {
            // The same input always gives the same 64-character lowercase hex, which is what lets
            // checkSecret compare against the stored column.
            return HexFormat.of().formatHex(
                    MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
