package io.quarkus.runner.recorded;

import io.quarkus.runtime.LaunchMode;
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
 * Creates the thread factory stored as proxykey53, which ThreadPoolSetup.createExecutor reads, so
 * this task must run before it.
 */
public class VertxCoreProcessor$createVertxThreadFactory1036986175 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.createVertxThreadFactory");
        deploy_0(context, $quarkus$createArray());
    }

    /**
     * Loads the same three mappings as the other VertxCoreRecorder tasks, because the constructor
     * needs all three.
     */
    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        // param creation
        Object vertxConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(VertxConfiguration.class, "quarkus.vertx");

        // param creation
        Object threadPoolConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(ThreadPoolConfig.class, "quarkus.thread-pool");

        // param creation
        Object shutdownConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(ShutdownConfig.class, "quarkus.shutdown");

        // var creation
        RuntimeValue vertxConfigValue = new RuntimeValue(vertxConfig);

        // var creation
        RuntimeValue threadPoolConfigValue = new RuntimeValue(threadPoolConfig);

        // var creation
        RuntimeValue shutdownConfigValue = new RuntimeValue(shutdownConfig);

        // create recorder
        VertxCoreRecorder recorder = new VertxCoreRecorder(vertxConfigValue, threadPoolConfigValue, shutdownConfigValue);

        // param creation
        LaunchMode launchMode = LaunchMode.valueOf("NORMAL");

        // proxykey53
        Object threadFactory = recorder.createThreadFactory(launchMode);
        // The factory is built for the fixed NORMAL launch mode.
        context.putValue("proxykey53", threadFactory);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
