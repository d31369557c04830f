package io.quarkus.runner;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Starts the application once per test run, in process, the way GeneratedMain does, on port 18080
 * with its data in a fresh temporary folder.
 */
public final class TestApp {

    static final String BASE = "http://localhost:18080";
    static final HttpClient CLIENT = HttpClient.newHttpClient();
    static ApplicationImpl application;
    static Path dataDir;

    static synchronized void start() throws Exception {
        if (application == null) {
            dataDir = Files.createTempDirectory("osserver-test");
            System.setProperty("quarkus.http.port", "18080");
            System.setProperty("quarkus.datasource.jdbc.url", "jdbc:h2:file:" + dataDir.resolve("db"));
            System.setProperty("osserver.storage-path", dataDir.resolve("storage").toString());
            application = new ApplicationImpl();
            application.start(new String[0]);
        }
    }

    static HttpResponse<String> send(HttpRequest.Builder request) throws Exception {
        return CLIENT.send(request.build(), HttpResponse.BodyHandlers.ofString());
    }

    static HttpRequest.Builder request(String path) {
        return HttpRequest.newBuilder(URI.create(BASE + path));
    }
}
