/*
 * Sets up Vert.x from the quarkus.vertx, quarkus.thread-pool and quarkus.shutdown mappings and
 * from the executor at proxykey86, which ThreadPoolSetup.createExecutor puts. It stores three
 * results for SyntheticBeansProcessor.initRuntime: the configureVertx result as proxykey93,
 * mainSupplier as proxykey94 and bossSupplier as proxykey95. One VertxCoreRecorder instance serves
 * every call.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.ThreadPoolConfig;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;
import io.quarkus.vertx.core.runtime.config.VertxConfiguration;
import io.smallrye.config.SmallRyeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxCoreProcessor$build216427889 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.build");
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

        Object mainExecutor = context.getValue("proxykey86");

        // The executor must be a ScheduledExecutorService or this cast fails; nothing from this
        // call is stored in the context.
        recorder.wrapMainExecutorForMutiny((ScheduledExecutorService) mainExecutor);

        // configureVertx receives these three lists with no entries added here.
        List firstList = new ArrayList();
        List secondList = new ArrayList();
        List thirdList = new ArrayList();

        LaunchMode launchMode = LaunchMode.valueOf("NORMAL");
        Object shutdownContext = context.getValue("io.quarkus.runtime.ShutdownContext");
        // proxykey86 is read again with no put in between, so this is the executor read above, now
        // cast to ExecutorService.
        Object executor = context.getValue("proxykey86");

        Object vertxSupplier = recorder.configureVertx(launchMode,
                (ShutdownContext) shutdownContext,
                firstList,
                secondList,
                thirdList,
                (ExecutorService) executor);
        context.putValue("proxykey93", vertxSupplier);

        // mainSupplier and bossSupplier are called on the same recorder, after configureVertx.
        Object mainSupplier = recorder.mainSupplier();
        context.putValue("proxykey94", mainSupplier);

        Object bossSupplier = recorder.bossSupplier();
        context.putValue("proxykey95", bossSupplier);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
