/*
 * Startup step that builds a VirtualThreadsRecorder from the quarkus.virtual-threads mapping and
 * stores its current supplier under proxykey49. It reads no values from the startup context, so it
 * only has to run before the step that reads that key.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.virtual.threads.VirtualThreadsConfig;
import io.quarkus.virtual.threads.VirtualThreadsRecorder;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Puts the virtual thread ExecutorService bean supplier under proxykey49 for initRuntime.
 */
public class VirtualThreadsProcessor$setup implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VirtualThreadsProcessor.setup");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        // The cast requires ConfigProvider to return a SmallRyeConfig; any other Config makes it
        // throw ClassCastException before the recorder exists.
        VirtualThreadsRecorder recorder = new VirtualThreadsRecorder(((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(VirtualThreadsConfig.class, "quarkus.virtual-threads"));
        context.putValue("proxykey49", recorder.getCurrentSupplier());
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
