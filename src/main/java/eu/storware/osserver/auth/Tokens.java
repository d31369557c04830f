/*
 * Keeps an in-memory table from random token strings to the security identity each one stands for;
 * issue adds an entry and identity looks one up.
 */
package eu.storware.osserver.auth;

import io.quarkus.security.identity.SecurityIdentity;
import io.quarkus.security.runtime.QuarkusPrincipal;
import io.quarkus.security.runtime.QuarkusSecurityIdentity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The tokens that the logins hand out, each tied to the identity it stands for (an agent in role
 * AGENT, the node in role NODE). They live as long as the process.
 */
public final class Tokens {

    /**
     * The map is shared by all request threads, hence a concurrent map. This class never removes
     * an entry.
     */
    private static final Map<String, SecurityIdentity> IDENTITIES = new ConcurrentHashMap<>();

    private Tokens() {
    }

    public static String issue(String name, String role) {
        // A fresh random UUID is made on every call, so logging in twice yields two tokens that
        // both stay valid.
        String token = UUID.randomUUID().toString();
        IDENTITIES.put(token, QuarkusSecurityIdentity.builder().setPrincipal(new QuarkusPrincipal(name))
                .addRole(role).build());
        return token;
    }

    /** The identity of a token, or null for an unknown one. */
    public static SecurityIdentity identity(String token) {
        return token == null ? null : IDENTITIES.get(token);
    }
}
