/*
 * Tests the agent websocket at /ws/{agentId}: a connection opened with that agent's token receives
 * the id of each task queued for it, and a connection without a token or for another agent id is
 * closed. connect turns each connection's events into strings in a queue that the tests poll with
 * timeouts.
 */
package io.quarkus.runner;

import static io.quarkus.runner.TestApp.call;
import static io.quarkus.runner.TestApp.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.URI;
import java.net.http.WebSocket;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WebsocketTest {

    @BeforeAll
    static void start() throws Exception {
        TestApp.start();
    }

    /** Collects the texts a connection receives, and its close status as "closed CODE". */
    static BlockingQueue<String> connect(String agentId, String token) {
        BlockingQueue<String> received = new LinkedBlockingQueue<>();
        WebSocket.Builder builder = TestApp.CLIENT.newWebSocketBuilder();
        if (token != null) {
            builder.header("Authorization", "Bearer " + token);
        }
        builder.buildAsync(URI.create("ws://localhost:18080/ws/" + agentId), new WebSocket.Listener() {
            @Override
            public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
                received.add(data.toString());
                // The listener has to ask for each next message itself; without request(1) only
                // the first text would ever arrive.
                webSocket.request(1);
                // Returning null marks the text as handled at once, which holds because it was
                // already copied with toString.
                return null;
            }

            @Override
            public CompletionStage<?> onClose(WebSocket webSocket, int statusCode, String reason) {
                received.add("closed " + statusCode);
                return null;
            }
        }).join();
        return received;
    }

    @Test
    void onlyTheAgentATaskIsQueuedForReceivesItsId() throws Exception {
        TestApp.Agent first = TestApp.agent();
        TestApp.Agent second = TestApp.agent();
        BlockingQueue<String> firstReceived = connect(first.id(), first.token());
        BlockingQueue<String> secondReceived = connect(second.id(), second.token());
        // The pause gives both connections time to be registered on the server before the task is
        // posted.
        Thread.sleep(300);
        String task = json(call("POST", "/tasks", TestApp.nodeToken(), Map.of("agentId", first.id(), "type", "BACKUP")))
                .get("id").asText();
        assertEquals(task, firstReceived.poll(5, TimeUnit.SECONDS));
        // The other agent must receive nothing within half a second.
        assertNull(secondReceived.poll(500, TimeUnit.MILLISECONDS));
    }

    @Test
    void aConnectionWithoutTheAgentsLoginIsClosed() throws Exception {
        TestApp.Agent agent = TestApp.agent();
        // 1008 is the WebSocket policy-violation close code; both a missing token and a token for
        // a different agent id end this way.
        assertEquals("closed 1008", connect(agent.id(), null).poll(5, TimeUnit.SECONDS));
        assertEquals("closed 1008", connect("someone-else", agent.token()).poll(5, TimeUnit.SECONDS));
    }
}
