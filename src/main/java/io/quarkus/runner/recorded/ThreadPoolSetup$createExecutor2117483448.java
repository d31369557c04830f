/*
 * Builds the runtime executor from the quarkus.thread-pool mapping and stores it as proxykey86,
 * which VertxCoreProcessor.build and SyntheticBeansProcessor.initRuntime read. It reads proxykey53
 * and proxykey75, put by the createVertxThreadFactory and createVertxContextHandlers tasks, so
 * both of those must run before it.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.ExecutorRecorder;
import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.smallrye.config.SmallRyeConfig;

import java.util.concurrent.ThreadFactory;

import org.eclipse.microprofile.config.ConfigProvider;
import org.jboss.threads.ContextHandler;

public class ThreadPoolSetup$createExecutor2117483448 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ThreadPoolSetup.createExecutor");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        // The global config is cast to SmallRyeConfig to reach getConfigMapping; a config of
        // another type throws ClassCastException here.
        Object threadPoolConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(ThreadPoolConfig.class, "quarkus.thread-pool");

        RuntimeValue threadPoolConfigValue = new RuntimeValue(threadPoolConfig);

        ExecutorRecorder recorder = new ExecutorRecorder(threadPoolConfigValue);

        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        // valueOf needs an exact constant name; any other string throws IllegalArgumentException.
        LaunchMode launchMode = LaunchMode.valueOf("NORMAL");
        Object threadFactory = context.getValue("proxykey53");
        Object contextHandler = context.getValue("proxykey75");

        // The casts check each stored value's type just before the call. The shutdown context is
        // read under its class-name key, not a proxykey.
        Object executor = recorder.setupRunTime((ShutdownContext) shutdownContext,
                launchMode,
                (ThreadFactory) threadFactory,
                (ContextHandler) contextHandler);

        context.putValue("proxykey86", executor);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
