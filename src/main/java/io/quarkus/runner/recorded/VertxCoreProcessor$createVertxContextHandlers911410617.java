/*
 * Builds an execution context handler from a one-element list and stores it as proxykey75, which
 * ThreadPoolSetup.createExecutor reads and casts to ContextHandler. The recorder gets the
 * quarkus.vertx, quarkus.thread-pool and quarkus.shutdown mappings, each wrapped in a
 * RuntimeValue.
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

import java.util.ArrayList;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxCoreProcessor$createVertxContextHandlers911410617 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.createVertxContextHandlers");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        // Each getConfig result is cast to SmallRyeConfig; a config of another type throws
        // ClassCastException here.
        Object vertxConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(VertxConfiguration.class, "quarkus.vertx");
        Object threadPoolConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(ThreadPoolConfig.class, "quarkus.thread-pool");
        Object shutdownConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(ShutdownConfig.class, "quarkus.shutdown");

        RuntimeValue vertxConfigValue = new RuntimeValue(vertxConfig);
        RuntimeValue threadPoolConfigValue = new RuntimeValue(threadPoolConfig);
        RuntimeValue shutdownConfigValue = new RuntimeValue(shutdownConfig);

        VertxCoreRecorder recorder = new VertxCoreRecorder(vertxConfigValue, threadPoolConfigValue, shutdownConfigValue);

        // Capacity 1 matches the one handler added, proxykey47, which is taken from the context
        // without a cast.
        ArrayList handlers = new ArrayList(1);
        Object handler = context.getValue("proxykey47");
        handlers.add(handler);

        // The result is stored uncast, so its type is checked only when
        // ThreadPoolSetup.createExecutor casts it to ContextHandler.
        Object contextHandler = recorder.executionContextHandler(handlers);
        context.putValue("proxykey75", contextHandler);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
