/*
 * Test support shared by every test class: one application instance in a static field, one HTTP
 * client and Jackson mapper, and helpers that build requests, parse replies and obtain node and
 * agent tokens. start must run before any call. restart reuses the system properties set by the
 * first start, so the data carries over.
 */
package io.quarkus.runner;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

/**
 * Starts the application once per test run, in process, the way GeneratedMain does, on port 18080
 * with its data in a fresh temporary folder, and calls it over HTTP.
 */
public final class TestApp {

    /**
     * BASE, the port property below and the websocket address in WebsocketTest all use port 18080
     * and must stay in step.
     */
    static final String BASE = "http://localhost:18080";
    static final HttpClient CLIENT = HttpClient.newHttpClient();
    static final ObjectMapper JSON = new ObjectMapper();
    /**
     * Null until the first start; restart replaces it with a new instance.
     */
    static ApplicationImpl application;

    record Agent(String id, String secret, String token) {
    }

    /**
     * synchronized together with the null check, so classes starting in parallel still launch only
     * one application.
     */
    static synchronized void start() throws Exception {
        if (application == null) {
            Path dataDir = Files.createTempDirectory("osserver-test");
            // The properties are set before ApplicationImpl is created so its configuration picks
            // them up; the H2 file and the storage folder both sit under dataDir.
            System.setProperty("quarkus.http.port", "18080");
            System.setProperty("quarkus.datasource.jdbc.url", "jdbc:h2:file:" + dataDir.resolve("db"));
            System.setProperty("osserver.storage-path", dataDir.resolve("storage").toString());
            application = new ApplicationImpl();
            application.start(new String[0]);
        }
    }

    /** Stops the application and starts it anew on the same data. */
    static synchronized void restart() throws Exception {
        // Needs a prior start, since application would otherwise be null.
        application.stop();
        application = new ApplicationImpl();
        application.start(new String[0]);
    }

    static HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    static HttpRequest.Builder request(String path) {
        return HttpRequest.newBuilder(URI.create(BASE + path));
    }

    /** A call with an optional bearer token and body: bytes go as octet-stream, the rest as JSON. */
    static HttpResponse<String> call(String method, String path, String token, Object body) throws Exception {
        HttpRequest.Builder request = request(path);
        if (token != null) {
            request.header("Authorization", "Bearer " + token);
        }
        // Byte arrays go raw; every other body, lists and maps included, is serialized as JSON,
        // and a null body sends nothing while still naming JSON as its type.
        if (body instanceof byte[] bytes) {
            request.header("Content-Type", "application/octet-stream");
            return send(request.method(method, HttpRequest.BodyPublishers.ofByteArray(bytes)));
        }
        request.header("Content-Type", "application/json");
        return send(request.method(method, body == null ? HttpRequest.BodyPublishers.noBody()
                : HttpRequest.BodyPublishers.ofString(JSON.writeValueAsString(body))));
    }

    static JsonNode json(HttpResponse<String> response) throws Exception {
        return JSON.readTree(response.body());
    }

    static String nodeToken() throws Exception {
        // Logs in with the node credentials the application is set up with and keeps only the
        // token from the reply.
        return json(call("POST", "/auth/node/login", null, Map.of("username", "node", "password", "change-me")))
                .get("token").asText();
    }

    /** A newly registered and logged-in agent. */
    static Agent agent() throws Exception {
        // Each call registers a new agent with hostname host, so tests that need their own queue
        // or secret can call this freely.
        JsonNode credentials = json(call("POST", "/auth/register", null, Map.of("hostname", "host")));
        String id = credentials.get("agentId").asText();
        String secret = credentials.get("secret").asText();
        return new Agent(id, secret, json(call("POST", "/auth/login", null, Map.of("agentId", id, "secret", secret)))
                .get("token").asText());
    }
}
