/*
 * Startup step that wires the Flyway beans of the "<default>" datasource into the startup context.
 * It reads the runtime and build-time Flyway mappings, gives the migration list to a
 * FlywayRecorder, and then stores four values: two active-check suppliers, a function that builds
 * the FlywayContainer from an injected DataSource, and the recorder's Flyway function. Later steps
 * read these keys by name, so this step has to run before them.
 */
package io.quarkus.runner.recorded;

import io.quarkus.arc.SyntheticCreationalContext;
import io.quarkus.flyway.runtime.FlywayBuildTimeConfig;
import io.quarkus.flyway.runtime.FlywayContainer;
import io.quarkus.flyway.runtime.FlywayContainerProducer;
import io.quarkus.flyway.runtime.FlywayRecorder;
import io.quarkus.flyway.runtime.FlywayRuntimeConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;

import java.util.List;
import java.util.function.Function;

import javax.sql.DataSource;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Puts the Flyway beans of the default datasource in the context: proxykey113 and proxykey116
 * (active checks), proxykey115 (FlywayContainer) and proxykey117 (Flyway).
 */
public class FlywayProcessor$createBeans implements StartupTask {

    /** The migrations under db/migration, as the build lists them. */
    static final List<String> MIGRATION_FILES = List.of("db/migration/V1__schema.sql");

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("FlywayProcessor.createBeans");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        // One config lookup serves both mappings, and both use the quarkus.flyway prefix, split
        // into runtime and build-time properties.
        SmallRyeConfig config = (SmallRyeConfig) ConfigProvider.getConfig();
        FlywayRuntimeConfig runtimeConfig = config.getConfigMapping(FlywayRuntimeConfig.class, "quarkus.flyway");
        FlywayBuildTimeConfig buildTimeConfig = config.getConfigMapping(FlywayBuildTimeConfig.class, "quarkus.flyway");
        // Only the runtime mapping reaches the recorder; the build-time mapping is used only by
        // the container producer in the lambda below.
        FlywayRecorder recorder = new FlywayRecorder(new RuntimeValue<>(runtimeConfig));
        // Called before any supplier is stored, so the migration list is already set whenever the
        // stored values are used.
        recorder.setApplicationMigrationFiles(MIGRATION_FILES);
        // Two separate calls fill proxykey113 and proxykey116, both for the same "<default>"
        // datasource name that the container function and the Flyway function also use.
        context.putValue("proxykey113", recorder.flywayCheckActiveSupplier("<default>"));
        context.putValue("proxykey116", recorder.flywayCheckActiveSupplier("<default>"));
        // flywayContainerFunction needs the FlywayContainerProducer bean that only the Quarkus build
        // generates, so the producer is made with its public constructor.
        context.putValue("proxykey115", (Function<SyntheticCreationalContext<FlywayContainer>, FlywayContainer>) c -> new FlywayContainerProducer(
                runtimeConfig, buildTimeConfig, List.of())
                .createFlyway(c.getInjectedReference(DataSource.class), "<default>", true, false));
        context.putValue("proxykey117", recorder.flywayFunction("<default>"));
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
