/*
 * Startup step that builds a StaticResourcesRecorder from the quarkus.http build-time and runtime
 * mappings and stores the route consumer returned by start under proxykey196. It reads nothing
 * from the startup context.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.StaticResourcesRecorder;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.smallrye.config.SmallRyeConfig;

import java.util.HashSet;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Puts the static resources route consumer under proxykey196 for finalizeRouter. The application
 * ships no files under META-INF/resources.
 */
public class StaticResourcesProcessor$runtimeInit implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("StaticResourcesProcessor.runtimeInit");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        SmallRyeConfig config = (SmallRyeConfig) ConfigProvider.getConfig();
        StaticResourcesRecorder recorder = new StaticResourcesRecorder(
                config.getConfigMapping(VertxHttpBuildTimeConfig.class, "quarkus.http"),
                new RuntimeValue<>(config.getConfigMapping(VertxHttpConfig.class, "quarkus.http")));
        // start receives a fresh, empty, mutable set, so each run of this step has its own set and
        // its own recorder.
        context.putValue("proxykey196", recorder.start(new HashSet<>()));
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
