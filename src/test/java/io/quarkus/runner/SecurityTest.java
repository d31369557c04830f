/*
 * Checks the role rules of the REST API against the shared application from TestApp: a missing or
 * unreadable token gives 401, a token of the wrong role gives 403, and the login and re-register
 * endpoints refuse bad credentials. One node token and one registered agent are obtained in start
 * and reused.
 */
package io.quarkus.runner;

import static io.quarkus.runner.TestApp.call;
import static io.quarkus.runner.TestApp.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SecurityTest {

    static String node;
    static TestApp.Agent agent;

    @BeforeAll
    static void start() throws Exception {
        TestApp.start();
        node = TestApp.nodeToken();
        agent = TestApp.agent();
    }

    @Test
    void nodeOnlyMethodsNeedTheNodeRole() throws Exception {
        Map<String, String> task = Map.of("agentId", agent.id(), "type", "BACKUP");
        // No token gives 401, an agent token 403 and the node token 200, so creating tasks is for
        // the node role only.
        assertEquals(401, call("POST", "/tasks", null, task).statusCode());
        assertEquals(403, call("POST", "/tasks", agent.token(), task).statusCode());
        assertEquals(200, call("POST", "/tasks", node, task).statusCode());
    }

    @Test
    void agentOnlyMethodsNeedTheAgentRole() throws Exception {
        assertEquals(401, call("GET", "/tasks/next/" + agent.id(), null, null).statusCode());
        // An unreadable token counts as no login, 401, not as a wrong role.
        assertEquals(401, call("GET", "/tasks/next/" + agent.id(), "not-a-token", null).statusCode());
        assertEquals(403, call("GET", "/tasks/next/" + agent.id(), node, null).statusCode());
        // Only the range is checked because the agent may have tasks queued by other tests: 200
        // with a task, or 204 when the queue is empty.
        assertTrue(call("GET", "/tasks/next/" + agent.id(), agent.token(), null).statusCode() < 300);
    }

    @Test
    void updateStateAcceptsEitherRole() throws Exception {
        String task = json(call("POST", "/tasks", node, Map.of("agentId", agent.id(), "type", "BACKUP"))).get("id").asText();
        Map<String, String> state = Map.of("state", "RUNNING");
        assertEquals(401, call("PUT", "/tasks/" + task + "/state", null, state).statusCode());
        assertEquals(200, call("PUT", "/tasks/" + task + "/state", agent.token(), state).statusCode());
        assertEquals(200, call("PUT", "/tasks/" + task + "/state", node, state).statusCode());
    }

    @Test
    void wrongCredentialsGetNoToken() throws Exception {
        // A failed login answers 401 with an empty body, so no token is returned.
        var agentLogin = call("POST", "/auth/login", null, Map.of("agentId", agent.id(), "secret", "wrong"));
        assertEquals(401, agentLogin.statusCode());
        assertTrue(agentLogin.body().isEmpty());
        var nodeLogin = call("POST", "/auth/node/login", null, Map.of("username", "node", "password", "wrong"));
        assertEquals(401, nodeLogin.statusCode());
        assertTrue(nodeLogin.body().isEmpty());
    }

    @Test
    void reRegisteringReplacesTheSecret() throws Exception {
        // re-register takes the current id and secret and returns a new secret; from then on the
        // old secret fails both login and another re-register, while the new one logs in.
        TestApp.Agent renewed = TestApp.agent();
        Map<String, String> old = Map.of("agentId", renewed.id(), "secret", renewed.secret());
        String secret = json(call("POST", "/auth/re-register", null, old)).get("secret").asText();
        assertEquals(401, call("POST", "/auth/login", null, old).statusCode());
        assertEquals(401, call("POST", "/auth/re-register", null, old).statusCode());
        assertEquals(200, call("POST", "/auth/login", null, Map.of("agentId", renewed.id(), "secret", secret))
                .statusCode());
    }
}
