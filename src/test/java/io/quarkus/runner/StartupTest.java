/*
 * Checks that the in-process application comes up complete: the OpenAPI document lists the
 * expected paths, CORS preflight answers only the configured origin, the Arc container resolves
 * each listed bean, and Flyway has applied migrations. HTTP checks go through TestApp, while beans
 * and the data source are read straight from Arc.container(), which works because the application
 * runs in the same JVM as the tests.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import io.agroal.api.AgroalDataSource;
import io.netty.channel.EventLoopGroup;
import io.quarkus.agroal.runtime.AgroalDataSourceSupport;
import io.quarkus.arc.Arc;
import io.quarkus.datasource.runtime.DataSourceSupport;
import io.quarkus.flyway.runtime.FlywayContainer;
import io.quarkus.jackson.runtime.JacksonSupport;
import io.quarkus.netty.BossEventLoopGroup;
import io.quarkus.netty.MainEventLoopGroup;
import io.quarkus.scheduler.common.runtime.SchedulerContext;
import io.quarkus.security.runtime.interceptor.SecurityConstrainer;
import io.quarkus.security.spi.runtime.SecurityCheckStorage;
import io.quarkus.tls.TlsConfigurationRegistry;
import io.quarkus.value.registry.ValueRegistry;
import io.quarkus.vertx.http.HttpServer;
import io.quarkus.vertx.http.runtime.security.BasicAuthenticationMechanism;
import io.quarkus.virtual.threads.VirtualThreads;
import io.smallrye.context.SmallRyeManagedExecutor;
import io.vertx.core.Vertx;
import io.vertx.ext.web.Router;

import jakarta.validation.Validator;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.flywaydb.core.Flyway;
import org.hibernate.validator.HibernateValidatorFactory;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartupTest {

    @BeforeAll
    static void start() throws Exception {
        TestApp.start();
    }

    @Test
    void servesTheOpenApiDocument() throws Exception {
        // Without a suffix the document comes back as YAML, so the path keys are searched as
        // indented text.
        HttpResponse<String> yaml = TestApp.send(TestApp.request("/q/openapi"));
        assertEquals(200, yaml.statusCode());
        assertTrue(yaml.body().contains("openapi:"), yaml.body());
        assertTrue(yaml.body().contains("  /tasks/{id}/state:") && yaml.body().contains("  /auth/node/login:"));
        // The .json variant must be served as JSON; the count of 26 pins the exact set of
        // endpoints, so adding or removing one changes this number.
        HttpResponse<String> json = TestApp.send(TestApp.request("/q/openapi.json"));
        assertTrue(json.headers().firstValue("Content-Type").orElseThrow().startsWith("application/json"));
        JsonNode paths = TestApp.json(json).get("paths");
        assertEquals(26, paths.size());
        // In a JSON Pointer a slash inside a key is written ~1, so this reads the schema reference
        // of the PUT /tasks/{id}/state request body.
        assertEquals("#/components/schemas/TaskStateRequest", paths.at("/~1tasks~1{id}~1state/put/requestBody/content"
                + "/application~1json/schema/$ref").asText());
        assertTrue(paths.has("/auth/node/login"));
    }

    @Test
    void answersCorsPreflightOnlyForConfiguredOrigins() throws Exception {
        // A preflight needs both Origin and Access-Control-Request-Method; the listed origin is
        // echoed in access-control-allow-origin, and an unlisted one gets no such header.
        HttpResponse<String> allowed = TestApp.send(TestApp.request("/tasks/x").method("OPTIONS",
                HttpRequest.BodyPublishers.noBody()).header("Origin", "http://localhost:3000")
                .header("Access-Control-Request-Method", "GET"));
        assertEquals("http://localhost:3000", allowed.headers().firstValue("access-control-allow-origin").orElse(null));
        HttpResponse<String> refused = TestApp.send(TestApp.request("/tasks/x").method("OPTIONS",
                HttpRequest.BodyPublishers.noBody()).header("Origin", "http://elsewhere.test")
                .header("Access-Control-Request-Method", "GET"));
        assertNull(refused.headers().firstValue("access-control-allow-origin").orElse(null));
    }

    @Test
    void registersEveryBean() {
        // The type name is the failure message, so a missing bean is named in the report.
        for (Class<?> type : List.of(Vertx.class, Router.class, io.vertx.mutiny.ext.web.Router.class,
                ScheduledExecutorService.class, SmallRyeManagedExecutor.class, AgroalDataSource.class,
                FlywayContainer.class, Flyway.class, Validator.class, JacksonSupport.class,
                TlsConfigurationRegistry.class, SchedulerContext.class, SecurityCheckStorage.class,
                ValueRegistry.class, HttpServer.class, HibernateValidatorFactory.class, SecurityConstrainer.class,
                BasicAuthenticationMechanism.class, AgroalDataSourceSupport.class, DataSourceSupport.class)) {
            assertNotNull(Arc.container().instance(type).get(), type.getName());
        }
        // These beans share the type EventLoopGroup or ExecutorService and differ only by
        // qualifier, so each lookup passes its qualifier literal.
        assertNotNull(Arc.container().instance(EventLoopGroup.class, BossEventLoopGroup.Literal.INSTANCE).get());
        assertNotNull(Arc.container().instance(EventLoopGroup.class, MainEventLoopGroup.Literal.INSTANCE).get());
        assertNotNull(Arc.container().instance(ExecutorService.class, VirtualThreads.Literal.INSTANCE).get());
        // The command line arguments bean is looked up as Object with the qualifier literal from
        // SyntheticComponentsProvider.
        assertNotNull(Arc.container().instance(Object.class, new SyntheticComponentsProvider.CommandLineArgumentsLiteral()).get());
    }

    @Test
    void migratesTheSchemaAtStart() throws Exception {
        // H2 upper-cases unquoted names, so the lower-case Flyway history table and column are
        // quoted.
        try (Connection connection = Arc.container().instance(AgroalDataSource.class).get().getConnection();
                ResultSet rows = connection.createStatement()
                        .executeQuery("SELECT COUNT(*) FROM \"flyway_schema_history\" WHERE \"success\"")) {
            // COUNT(*) always yields exactly one row, so next() is called once without checking
            // its result.
            rows.next();
            assertTrue(rows.getInt(1) > 0);
        }
    }
}
