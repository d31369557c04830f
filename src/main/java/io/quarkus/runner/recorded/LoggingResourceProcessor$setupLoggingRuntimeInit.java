/*
 * Startup step that configures logging at runtime init. It builds a LoggingSetupRecorder from the
 * quarkus.log build-time and runtime mappings and the quarkus.console mapping. It then calls
 * initializeLogging once, in NORMAL launch mode, with empty discovered components, an empty map,
 * empty lists and empty optionals. It reads nothing from the startup context and stores nothing in
 * it; its whole effect is the logging setup itself.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.LaunchMode;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.console.ConsoleRuntimeConfig;
import io.quarkus.runtime.logging.DiscoveredLogComponents;
import io.quarkus.runtime.logging.LogBuildTimeConfig;
import io.quarkus.runtime.logging.LogRuntimeConfig;
import io.quarkus.runtime.logging.LoggingSetupRecorder;
import io.smallrye.config.SmallRyeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Optional;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Sets up the console log from the quarkus.log config, with no extra handlers or formatters.
 */
public class LoggingResourceProcessor$setupLoggingRuntimeInit implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("LoggingResourceProcessor.setupLoggingRuntimeInit");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        SmallRyeConfig config = (SmallRyeConfig) ConfigProvider.getConfig();
        LoggingSetupRecorder recorder = new LoggingSetupRecorder(
                config.getConfigMapping(LogBuildTimeConfig.class, "quarkus.log"),
                new RuntimeValue<>(config.getConfigMapping(LogRuntimeConfig.class, "quarkus.log")),
                new RuntimeValue<>(config.getConfigMapping(ConsoleRuntimeConfig.class, "quarkus.console")));
        // Each collection is a fresh mutable instance made for this call, so nothing the recorder
        // does to them reaches any other step.
        recorder.initializeLogging(DiscoveredLogComponents.ofEmpty(), new HashMap<>(), false,
                new RuntimeValue<>(Optional.empty()), new ArrayList<>(), new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), new RuntimeValue<>(Optional.empty()),
                LaunchMode.NORMAL, true);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
