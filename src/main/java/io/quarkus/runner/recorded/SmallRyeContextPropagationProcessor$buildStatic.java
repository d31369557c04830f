/*
 * Startup step that calls configureStaticInit on a fresh SmallRyeContextPropagationRecorder with
 * two empty lists. It reads no config, keeps no state and touches no context values, so its effect
 * lies wholly in that one call, which must come first.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder;

import java.util.ArrayList;

/**
 * Static init of context propagation. SmallRyeContextPropagationProcessor.build fails without it.
 * No thread context providers or extensions are registered.
 */
public class SmallRyeContextPropagationProcessor$buildStatic implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.buildStatic");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        new SmallRyeContextPropagationRecorder().configureStaticInit(new ArrayList(), new ArrayList());
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
