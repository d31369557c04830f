package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxHttpProcessor$initializeRouter1170558285
        implements
        StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.initializeRouter");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(final StartupContext context, Object[] array) {
        // These config reads and the recorder construction repeat those in the other router tasks.
        // Each task builds its own VertxHttpRecorder rather than sharing one.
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
        final io.quarkus.vertx.http.runtime.BasicRoute basicRoute = new io.quarkus.vertx.http.runtime.BasicRoute();

        // Both catch-all routes get the same order, 20500, and the same handler, so the root path
        // and the wildcard pattern both route to it.
        basicRoute.setOrder(20500);
        basicRoute.setPath("/");
        vertxHttpRecorder
                .addRoute(
                        ((RuntimeValue<io.vertx.ext.web.Router>) context.getValue("proxykey101")),
                        basicRoute,
                        ((io.vertx.core.Handler) context.getValue("proxykey309")),
                        io.quarkus.vertx.http.runtime.HandlerType.valueOf("NORMAL"));
        final io.quarkus.vertx.http.runtime.BasicRoute basicRoute2 = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute2.setOrder(20500);
        basicRoute2.setPath("/*");
        vertxHttpRecorder
                .addRoute(
                        ((RuntimeValue<io.vertx.ext.web.Router>) context.getValue("proxykey101")),
                        basicRoute2,
                        ((io.vertx.core.Handler) context.getValue("proxykey309")),
                        io.quarkus.vertx.http.runtime.HandlerType.valueOf("NORMAL"));
        // This put must come before the four addRoute calls below, because they read proxykey320
        // back from the context. It uses the same Vert.x supplier from proxykey93 that the
        // preinitializeRouter task uses for proxykey101, but it yields a separate router.
        context.putValue("proxykey320",
                vertxHttpRecorder.initializeRouter(((java.util.function.Supplier<io.vertx.core.Vertx>) context.getValue("proxykey93"))));
        final io.quarkus.vertx.http.runtime.BasicRoute basicRoute3 = new io.quarkus.vertx.http.runtime.BasicRoute();
        // The name carries the /q/ prefix and the path does not. This matches the /q/ prefix at
        // which the finalizeRouter task mounts this router.
        basicRoute3.setName("/q/openapi");
        basicRoute3.setPath("/openapi");
        vertxHttpRecorder
                .addRoute(
                        ((RuntimeValue<io.vertx.ext.web.Router>) context.getValue("proxykey320")),
                        basicRoute3,
                        ((io.vertx.core.Handler) context.getValue("proxykey318")),
                        io.quarkus.vertx.http.runtime.HandlerType.valueOf("BLOCKING"));
        final io.quarkus.vertx.http.runtime.BasicRoute basicRoute4 = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute4.setName("/q/openapi.json");
        basicRoute4.setPath("/openapi.json");
        vertxHttpRecorder
                .addRoute(
                        ((RuntimeValue<io.vertx.ext.web.Router>) context.getValue("proxykey320")),
                        basicRoute4,
                        ((io.vertx.core.Handler) context.getValue("proxykey318")),
                        io.quarkus.vertx.http.runtime.HandlerType.valueOf("NORMAL"));
        final io.quarkus.vertx.http.runtime.BasicRoute basicRoute5 = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute5.setName("/q/openapi.yaml");
        basicRoute5.setPath("/openapi.yaml");
        vertxHttpRecorder
                .addRoute(
                        ((RuntimeValue<io.vertx.ext.web.Router>) context.getValue("proxykey320")),
                        basicRoute5,
                        ((io.vertx.core.Handler) context.getValue("proxykey318")),
                        io.quarkus.vertx.http.runtime.HandlerType.valueOf("NORMAL"));
        final io.quarkus.vertx.http.runtime.BasicRoute basicRoute6 = new io.quarkus.vertx.http.runtime.BasicRoute();
        basicRoute6.setName("/q/openapi.yml");
        basicRoute6.setPath("/openapi.yml");
        vertxHttpRecorder
                .addRoute(
                        ((RuntimeValue<io.vertx.ext.web.Router>) context.getValue("proxykey320")),
                        basicRoute6,
                        ((io.vertx.core.Handler) context.getValue("proxykey318")),
                        io.quarkus.vertx.http.runtime.HandlerType.valueOf("NORMAL"));
    }

    /**
     * Returns a new empty array on each call, which is handed to deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

}
