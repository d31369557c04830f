/*
 * Starts the HTTP server during startup. Inside a try block it reads the HTTP, management and
 * shutdown config mappings and builds a VertxHttpRecorder around them. It then calls startServer
 * with the Vert.x supplier from proxykey93, the ShutdownContext stored under its class name,
 * launch mode NORMAL, the supplier from proxykey51, an empty subprotocol list and four boolean
 * flags. Any Throwable, checked or unchecked, is passed on unchanged through rethrow.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.smallrye.config.SmallRyeConfig;

import java.util.ArrayList;
import java.util.function.Supplier;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxHttpProcessor$openSocket1873327713
        implements
        StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.openSocket");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(final StartupContext context, Object[] array) {
        // The try block covers all the work, so a failure in a config lookup, in recorder
        // construction or in startServer leaves through the catch below.
        try {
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
            // A raw, empty list, so no websocket subprotocols are passed to startServer.
            final ArrayList websocketSubProtocols = new ArrayList();
            // The ShutdownContext is looked up with its fully qualified class name as the key,
            // unlike the numbered keys. The flags are passed by position as false, true, and later
            // false, false, so any change must follow startServer's parameter order.
            vertxHttpRecorder.startServer(
                    ((java.util.function.Supplier<io.vertx.core.Vertx>) context.getValue("proxykey93")),
                    ((io.quarkus.runtime.ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext")),
                    io.quarkus.runtime.LaunchMode.valueOf("NORMAL"), false, true,
                    (Supplier) context.getValue("proxykey51"),
                    websocketSubProtocols,
                    false, false);

        } catch (Throwable throwable) {
            // rethrow never returns, since it always throws its argument. Writing throw in front
            // of the call just lets the catch block end in a throw statement.
            throw rethrow(throwable);
        }
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

    /**
     * T is inferred as RuntimeException at the call site, and the cast to T is erased at runtime.
     * As a result the original Throwable, even a checked exception, is thrown without wrapping and
     * without a throws clause on deploy_0.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }

}
