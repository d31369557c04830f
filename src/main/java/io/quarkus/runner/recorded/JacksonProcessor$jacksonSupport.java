/*
 * Startup step that stores the JacksonRecorder's JacksonSupport supplier under proxykey39, passing
 * Optional.empty() for the naming strategy. It reads no config and no context values, so it only
 * has to run before the key is read.
 */
package io.quarkus.runner.recorded;

import io.quarkus.jackson.runtime.JacksonRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.Optional;

/**
 * Puts the JacksonSupport supplier under proxykey39; no property naming strategy is configured.
 */
public class JacksonProcessor$jacksonSupport implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("JacksonProcessor.jacksonSupport");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        context.putValue("proxykey39", new JacksonRecorder().supplier(Optional.empty()));
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
