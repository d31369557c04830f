/*
 * Reads the same three config mappings as the other VertxCoreRecorder tasks, then asks the
 * recorder for a thread factory in NORMAL launch mode and stores it as proxykey53.
 * ThreadPoolSetup.createExecutor reads that key and casts it to ThreadFactory, so this task must
 * run before it.
 */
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

public class VertxCoreProcessor$createVertxThreadFactory1036986175 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        // The step name is set on the shared context before any config is read or the recorder is
        // built.
        context.setCurrentBuildStepName("VertxCoreProcessor.createVertxThreadFactory");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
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

        // valueOf needs an exact constant name; another string throws IllegalArgumentException
        // before any factory is made.
        LaunchMode launchMode = LaunchMode.valueOf("NORMAL");

        Object threadFactory = recorder.createThreadFactory(launchMode);
        // The factory is stored uncast; a wrong type shows only when
        // ThreadPoolSetup.createExecutor casts it.
        context.putValue("proxykey53", threadFactory);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
