/*
 * Startup step that builds a VertxHttpRecorder and stores its request body handler under
 * proxykey70. The recorder takes the quarkus.http and quarkus.management mappings in both
 * build-time and runtime form, the quarkus.shutdown mapping, and the ValueRegistry already in the
 * startup context.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.quarkus.vertx.http.runtime.VertxHttpRecorder;
import io.quarkus.vertx.http.runtime.management.ManagementConfig;
import io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Puts the request body handler under proxykey70, which finalizeRouter reads.
 */
public class VertxHttpProcessor$bodyHandler implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.bodyHandler");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        SmallRyeConfig config = (SmallRyeConfig) ConfigProvider.getConfig();
        // Build-time mappings go in directly and runtime ones go in inside RuntimeValue. The
        // registry is wrapped in a raw RuntimeValue without a cast, so a missing context value
        // becomes a holder of null rather than an immediate failure.
        VertxHttpRecorder recorder = new VertxHttpRecorder(
                config.getConfigMapping(VertxHttpBuildTimeConfig.class, "quarkus.http"),
                config.getConfigMapping(ManagementInterfaceBuildTimeConfig.class, "quarkus.management"),
                new RuntimeValue<>(config.getConfigMapping(VertxHttpConfig.class, "quarkus.http")),
                new RuntimeValue<>(config.getConfigMapping(ManagementConfig.class, "quarkus.management")),
                new RuntimeValue<>(config.getConfigMapping(ShutdownConfig.class, "quarkus.shutdown")),
                new RuntimeValue(context.getValue("io.quarkus.value.registry.ValueRegistry")));
        // Only the body handler is taken from this recorder; no other part of it is stored.
        context.putValue("proxykey70", recorder.createBodyHandler());
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
