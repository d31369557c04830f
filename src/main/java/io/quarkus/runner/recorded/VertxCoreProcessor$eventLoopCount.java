/*
 * Startup step that builds a VertxCoreRecorder from the quarkus.vertx, quarkus.thread-pool and
 * quarkus.shutdown mappings and stores the result of calculateEventLoopThreads under proxykey51.
 * It fills all three RuntimeValue holders with real mappings, unlike
 * VertxCoreProcessor$dontPropagateCdiContext, which leaves them empty.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Puts the event loop count supplier under proxykey51, which openSocket reads.
 */
public class VertxCoreProcessor$eventLoopCount implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.eventLoopCount");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        SmallRyeConfig config = (SmallRyeConfig) ConfigProvider.getConfig();
        VertxCoreRecorder recorder = new VertxCoreRecorder(
                new RuntimeValue<>(config.getConfigMapping(VertxConfiguration.class, "quarkus.vertx")),
                new RuntimeValue<>(config.getConfigMapping(ThreadPoolConfig.class, "quarkus.thread-pool")),
                new RuntimeValue<>(config.getConfigMapping(ShutdownConfig.class, "quarkus.shutdown")));
        // Each run makes a fresh recorder, so this value shares no recorder state with the one
        // stored under proxykey47.
        context.putValue("proxykey51", recorder.calculateEventLoopThreads());
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
