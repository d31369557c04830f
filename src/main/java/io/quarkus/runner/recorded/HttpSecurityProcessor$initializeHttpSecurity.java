/*
 * Startup step that sets up HTTP security for the router. It prepares the security configuration
 * against the ShutdownContext already in the context and stores the result under proxykey188, with
 * the basic-auth bean supplier under proxykey45. It then stores two Vert.x route handlers: one
 * turns a bearer token into the request's identity, and the other passes every request on
 * unchecked. Both handlers always call next, so neither one ends a request.
 */
package io.quarkus.runner.recorded;

import eu.storware.osserver.auth.Tokens;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.security.identity.SecurityIdentity;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;
import io.quarkus.vertx.http.runtime.security.QuarkusHttpUser;
import io.smallrye.config.SmallRyeConfig;
import io.vertx.core.Handler;
import io.vertx.ext.web.RoutingContext;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Prepares the HTTP security configuration and puts its CORS part under proxykey188, the
 * BasicAuthenticationMechanism bean supplier under proxykey45 (read by initRuntime), the
 * authentication filter under proxykey83 and the permission check filter under proxykey87.
 */
public class HttpSecurityProcessor$initializeHttpSecurity implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("HttpSecurityProcessor.initializeHttpSecurity");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        SmallRyeConfig config = (SmallRyeConfig) ConfigProvider.getConfig();
        HttpSecurityRecorder recorder = new HttpSecurityRecorder(
                new RuntimeValue<>(config.getConfigMapping(VertxHttpConfig.class, "quarkus.http")),
                config.getConfigMapping(VertxHttpBuildTimeConfig.class, "quarkus.http"));
        // Needs the ShutdownContext under its class name already in the context; if it is missing,
        // the cast passes null to the recorder.
        context.putValue("proxykey188", recorder.prepareHttpSecurityConfiguration(
                (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext")));
        context.putValue("proxykey45", recorder.basicAuthenticationMechanismBean());
        // The caller's identity is the one its bearer token stands for; without one it stays anonymous.
        context.putValue("proxykey83", (Handler<RoutingContext>) event -> {
            String authorization = event.request().getHeader("Authorization");
            // The prefix test is case-sensitive and includes the space, and substring(7) drops
            // exactly those seven characters, so "Bearer abc" yields the token "abc".
            SecurityIdentity identity = authorization != null && authorization.startsWith("Bearer ")
                    ? Tokens.identity(authorization.substring(7))
                    : null;
            // If the header is absent, uses another scheme, or Tokens.identity returns null, no
            // identity is set and the request goes on as it was.
            if (identity != null) {
                QuarkusHttpUser.setIdentity(identity, event);
            }
            // Reached on every path, so a missing or unusable token never stops the request here.
            event.next();
        });
        // No path permissions are configured; each controller method is checked by SecurityCheckFilter.
        context.putValue("proxykey87", (Handler<RoutingContext>) RoutingContext::next);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
