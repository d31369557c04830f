/*
 * Startup step that builds a SchedulerRecorder from the quarkus.scheduler mapping and stores the
 * scheduler context supplier under proxykey157. It passes createContext an empty list, false and
 * the name "simple", and reads nothing from the startup context.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.scheduler.runtime.SchedulerConfig;
import io.quarkus.scheduler.runtime.SchedulerRecorder;
import io.smallrye.config.SmallRyeConfig;

import java.util.ArrayList;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Puts the SchedulerContext supplier under proxykey157; the application has no scheduled methods.
 */
public class SchedulerProcessor$create implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SchedulerProcessor.create");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        SchedulerRecorder recorder = new SchedulerRecorder(((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(SchedulerConfig.class, "quarkus.scheduler"));
        // The raw ArrayList causes an unchecked conversion, but the list is empty, so no element
        // type is ever checked.
        context.putValue("proxykey157", recorder.createContext(new ArrayList(), false, "simple"));
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
