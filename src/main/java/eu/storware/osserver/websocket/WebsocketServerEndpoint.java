/*
 * Keeps at most one open WebSocket session per agent id and pushes task ids to it. onOpen admits a
 * session only when its principal has the AGENT role and a name equal to the path's agent id, and
 * closes any other session at once. The map is static, so taskQueued can reach a session from any
 * caller without an endpoint instance.
 */
package eu.storware.osserver.websocket;

import io.quarkus.websockets.client.runtime.WebSocketPrincipal;

import jakarta.websocket.CloseReason;
import jakarta.websocket.OnClose;
import jakarta.websocket.OnOpen;
import jakarta.websocket.Session;
import jakarta.websocket.server.PathParam;
import jakarta.websocket.server.ServerEndpoint;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An agent keeps a connection open here, logged in with its bearer token as for the REST API; when
 * a task is queued for it, it is sent the task's id.
 */
@ServerEndpoint("/ws/{agentId}")
public class WebsocketServerEndpoint {

    /**
     * Static and concurrent because each connection may get its own endpoint instance while sends
     * come from other threads; a reconnect under the same id replaces the earlier entry.
     */
    private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();

    @OnOpen
    public void onOpen(Session session, @PathParam("agentId") String agentId) throws IOException {
        if (session.getUserPrincipal() instanceof WebSocketPrincipal principal
                && principal.getSecurityIdentity().hasRole("AGENT") && principal.getName().equals(agentId)) {
            SESSIONS.put(agentId, session);
        } else {
            session.close(new CloseReason(CloseReason.CloseCodes.VIOLATED_POLICY, "not logged in as agent " + agentId));
        }
    }

    @OnClose
    public void onClose(Session session, @PathParam("agentId") String agentId) {
        // The two-argument remove drops the entry only if it still maps to this session, so a late
        // close of an old session keeps a newer one.
        SESSIONS.remove(agentId, session);
    }

    /** Sends the agent the id of a task queued for it, if it is connected. */
    public static void taskQueued(String agentId, String taskId) {
        Session session = SESSIONS.get(agentId);
        if (session != null) {
            // Sent asynchronously and not awaited, so a send failure is not seen here; an agent
            // with no open session simply gets nothing.
            session.getAsyncRemote().sendText(taskId);
        }
    }
}
