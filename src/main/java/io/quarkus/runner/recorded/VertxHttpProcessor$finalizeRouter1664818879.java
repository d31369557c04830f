/*
 * Completes the main HTTP router during startup, using routers and handlers that earlier tasks
 * have put in the shared StartupContext. It reads five config mappings, wraps the runtime ones in
 * RuntimeValue and builds a VertxHttpRecorder. It then stores a graceful-shutdown handler, mounts
 * the router under proxykey320 onto the one under proxykey101 at /q/, and turns six handlers from
 * the context into prioritised SimpleFilter objects. All of these go into one finalizeRouter call,
 * together with more context values and fixed arguments. The preinitializeRouter, initializeRouter
 * and cors tasks put proxykey101, proxykey106, proxykey320 and proxykey193, so they must run
 * before this one.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.vertx.http.runtime.security.SecurityHandlerPriorities;
import io.smallrye.config.SmallRyeConfig;
import io.vertx.core.Handler;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxHttpProcessor$finalizeRouter1664818879
        implements
        StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.finalizeRouter");
        deploy_0(context, $quarkus$createArray());
    }

    /**
     * Each getConfigMapping call casts the MicroProfile Config to SmallRyeConfig, so any other
     * Config implementation fails here with ClassCastException. The quarkus.http prefix is read
     * twice, once as a build-time mapping and once as a runtime mapping, and the same holds for
     * quarkus.management.
     */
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
        // The registry is looked up with its class name as the key. It is wrapped below in an
        // untyped RuntimeValue, so no type is checked on it here.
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

        // This put must come before finalizeRouter, because that call reads proxykey322 back and
        // casts it to GracefulShutdownFilter. Swapping the steps would read the key before it is
        // put.
        context.putValue("proxykey322",
                vertxHttpRecorder.createGracefulShutdownHandler());
        // Mounts the router that the initializeRouter task put under proxykey320 onto the main
        // router from proxykey101, at the prefix /q/. This matches the route names such as
        // /q/openapi given there for the path /openapi.
        vertxHttpRecorder
                .mountFrameworkRouter(((RuntimeValue<io.vertx.ext.web.Router>) context.getValue("proxykey101")),
                        ((RuntimeValue<io.vertx.ext.web.Router>) context.getValue("proxykey320")), "/q/");

        // The capacity of 6 matches the six SimpleFilter objects added below. Only the fifth of
        // them is marked as a failure handler.
        final ArrayList<io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter> list = new ArrayList<>(6);

        final io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter simpleFilter = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
        simpleFilter.setFailureHandler(false);
        // Because of erasure, the cast to Handler<RoutingContext> checks only the Handler
        // interface at runtime. A handler of another event type is therefore not caught here.
        simpleFilter.setHandler((io.vertx.core.Handler<io.vertx.ext.web.RoutingContext>) context.getValue("proxykey83"));
        simpleFilter.setPriority(SecurityHandlerPriorities.AUTHENTICATION);
        list.add(simpleFilter);

        final io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter simpleFilter2 = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
        simpleFilter2.setFailureHandler(false);
        simpleFilter2.setHandler((io.vertx.core.Handler<io.vertx.ext.web.RoutingContext>) context.getValue("proxykey87"));
        simpleFilter2.setPriority(SecurityHandlerPriorities.AUTHORIZATION);
        list.add(simpleFilter2);

        final io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter simpleFilter3 = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
        simpleFilter3.setFailureHandler(false);
        // This is the CORS handler that the cors task put under proxykey193.
        simpleFilter3.setHandler((io.vertx.core.Handler<io.vertx.ext.web.RoutingContext>) context.getValue("proxykey193"));
        simpleFilter3.setPriority(SecurityHandlerPriorities.CORS);
        list.add(simpleFilter3);

        final io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter simpleFilter4 = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
        simpleFilter4.setFailureHandler(false);
        simpleFilter4.setHandler((io.vertx.core.Handler<io.vertx.ext.web.RoutingContext>) context.getValue("proxykey202"));
        simpleFilter4.setPriority(101);
        list.add(simpleFilter4);

        final io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter simpleFilter5 = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
        simpleFilter5.setFailureHandler(true);
        simpleFilter5.setHandler((io.vertx.core.Handler<io.vertx.ext.web.RoutingContext>) context.getValue("proxykey310"));
        // Integer.MIN_VALUE + 1, the smallest priority in this list.
        simpleFilter5.setPriority(SecurityHandlerPriorities.AUTH_FAILURE_HANDLER);
        list.add(simpleFilter5);

        final io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter simpleFilter6 = new io.quarkus.vertx.http.runtime.filters.Filters.SimpleFilter();
        simpleFilter6.setFailureHandler(false);
        simpleFilter6.setHandler((io.vertx.core.Handler<io.vertx.ext.web.RoutingContext>) context.getValue("proxykey316"));
        simpleFilter6.setPriority(199);
        list.add(simpleFilter6);
        // The management-interface filter list stays empty, so no filters are supplied for that
        // interface.
        final ArrayList<io.quarkus.vertx.http.runtime.filters.Filter> managementInterfaceFilterList = new ArrayList<>();

        final io.quarkus.runtime.LiveReloadConfig liveReloadConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(io.quarkus.runtime.LiveReloadConfig.class, "quarkus.live-reload");
        // The one empty Optional is passed for two separate parameters. Optional.empty() is
        // immutable, so sharing it changes nothing.
        final Optional emptyOptional = Optional.empty();
        final BooleanSupplier[] requireBodyHandlerConditions = new BooleanSupplier[0];
        final io.quarkus.runtime.logging.LogBuildTimeConfig logBuildTimeConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(io.quarkus.runtime.logging.LogBuildTimeConfig.class, "quarkus.log");
        final java.util.ArrayList errorPageActions = new ArrayList<>();
        // Arguments are positional. In order they are: the consumer from proxykey196; the six
        // filters, cast to raw List; the empty management list; the Vert.x supplier from
        // proxykey93; the routers from proxykey101 and proxykey320; the value from proxykey106;
        // the paths / and /q/; launch mode NORMAL; the shutdown filter from proxykey322; and the
        // executor from proxykey86. Three arguments are null. LaunchMode.valueOf throws
        // IllegalArgumentException for a name that matches no constant.
        vertxHttpRecorder.finalizeRouter(
                (Consumer) context.getValue("proxykey196"),
                (List) list,
                managementInterfaceFilterList,
                ((Supplier<io.vertx.core.Vertx>) context.getValue("proxykey93")),
                liveReloadConfig,
                emptyOptional,
                ((RuntimeValue<io.vertx.ext.web.Router>) context.getValue("proxykey101")),
                ((RuntimeValue) context.getValue("proxykey106")),
                ((RuntimeValue<io.vertx.ext.web.Router>) context.getValue("proxykey320")),
                null,
                "/",
                "/q/",
                io.quarkus.runtime.LaunchMode.valueOf("NORMAL"),
                requireBodyHandlerConditions,
                ((Handler<io.vertx.ext.web.RoutingContext>) context.getValue("proxykey70")),
                ((io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter) context.getValue("proxykey322")),
                ((Executor) context.getValue("proxykey86")),
                logBuildTimeConfig,
                null,
                null,
                errorPageActions,
                emptyOptional);

    }

    /**
     * Returns a new zero-length array on each call, which deploy passes to deploy_0 as its array
     * argument.
     */
    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

}
