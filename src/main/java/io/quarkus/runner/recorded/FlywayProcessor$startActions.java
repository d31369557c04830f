/*
 * Startup step that runs the start actions of the "<default>" datasource's Flyway through a fresh
 * FlywayRecorder built on the quarkus.flyway runtime mapping. It keeps no state and reads nothing
 * from the startup context, so its only ordering need is that the Flyway beans already exist.
 */
package io.quarkus.runner.recorded;

import io.quarkus.flyway.runtime.FlywayRecorder;
import io.quarkus.flyway.runtime.FlywayRuntimeConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Runs the configured start actions (migrate at start) of the default datasource's Flyway. Needs
 * the beans that initRuntime registers.
 */
public class FlywayProcessor$startActions implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("FlywayProcessor.startActions");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        // Nothing is caught here, so an exception from doStartActions propagates out of deploy and
        // fails the step.
        new FlywayRecorder(new RuntimeValue<>(((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(FlywayRuntimeConfig.class, "quarkus.flyway"))).doStartActions("<default>");
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
