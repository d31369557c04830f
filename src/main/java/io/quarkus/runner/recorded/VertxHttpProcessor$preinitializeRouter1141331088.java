/*
 * Creates the main router before the other router tasks run. It reads the HTTP, management and
 * shutdown config mappings and builds a VertxHttpRecorder. It calls initializeRouter with the
 * Vert.x supplier from proxykey93 and stores the result under proxykey101. It then passes that
 * router to createMutinyRouter and stores the result under proxykey106. The initializeRouter and
 * finalizeRouter tasks read proxykey101, and finalizeRouter also reads proxykey106, so this task
 * must come before both.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxHttpProcessor$preinitializeRouter1141331088
        implements
        StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.preinitializeRouter");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(final StartupContext context, Object[] array) {
        final io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig buildTimeConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig.class,
                        "quarkus.http");
        final io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig managementBuildTimeConfig = ((SmallRyeConfig) ConfigProvider
                .getConfig())
                .getConfigMapping(io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig.class,
                        "quarkus.management");
        final io.quarkus.vertx.http.runtime.VertxHttpConfig httpConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(io.quarkus.vertx.http.runtime.VertxHttpConfig.class,
                        "quarkus.http");
        final io.quarkus.vertx.http.runtime.management.ManagementConfig managementConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(io.quarkus.vertx.http.runtime.management.ManagementConfig.class, "quarkus.management");
        final ShutdownConfig shutdownConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(ShutdownConfig.class, "quarkus.shutdown");
        // The registry found under the ValueRegistry key is wrapped in an untyped RuntimeValue,
        // like the config mappings. The recorder receives all six values as constructor arguments.
        final Object valueRegistry = context.getValue("io.quarkus.value.registry.ValueRegistry");
        final RuntimeValue<ShutdownConfig> shutdownConfig_RuntimeValue = new RuntimeValue<>(
                shutdownConfig);
        final RuntimeValue<io.quarkus.vertx.http.runtime.VertxHttpConfig> httpConfig_RuntimeValue = new RuntimeValue<>(
                httpConfig);
        final RuntimeValue registryRuntimeValue_RuntimeValue = new RuntimeValue<>(
                valueRegistry);
        final RuntimeValue<io.quarkus.vertx.http.runtime.management.ManagementConfig> managementConfig_RuntimeValue = new RuntimeValue<>(
                managementConfig);
        final io.quarkus.vertx.http.runtime.VertxHttpRecorder vertxHttpRecorder = new io.quarkus.vertx.http.runtime.VertxHttpRecorder(
                buildTimeConfig,
                managementBuildTimeConfig,
                httpConfig_RuntimeValue,
                managementConfig_RuntimeValue,
                shutdownConfig_RuntimeValue,
                registryRuntimeValue_RuntimeValue);

        // This put must come first, because the next step reads proxykey101 back from the context
        // instead of using the returned value directly.
        context.putValue("proxykey101",
                vertxHttpRecorder.initializeRouter(((java.util.function.Supplier<io.vertx.core.Vertx>) context.getValue("proxykey93"))));
        // createMutinyRouter receives the RuntimeValue stored under proxykey101 just above, and
        // its result goes under a second key, proxykey106.
        context.putValue("proxykey106",
                vertxHttpRecorder
                        .createMutinyRouter(
                                ((RuntimeValue<io.vertx.ext.web.Router>) context.getValue("proxykey101"))));

    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

}
