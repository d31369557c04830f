/*
 * Boots the server. doStart builds the SmallRye config from application.properties with every
 * listed mapping and installs it as the global config that each task reads through ConfigProvider.
 * It then runs a fixed list of startup tasks against one StartupContext. Tasks pass objects to
 * each other only through that context's keyed values, so their order in the array is their
 * dependency order. doStop closes that same context, and getName supplies the name printed with
 * the startup time.
 */
package io.quarkus.runner;

import io.quarkus.bootstrap.runner.Timing;
import io.quarkus.runner.recorded.*;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.configuration.ConfigUtils;
import io.quarkus.runtime.configuration.QuarkusConfigFactory;
import io.quarkus.runtime.logging.LoggingSetupRecorder;
import io.quarkus.value.registry.ValueRegistry;
import io.smallrye.config.PropertiesConfigSourceLoader;
import io.smallrye.config.SmallRyeConfigBuilder;

/**
 * The application a Quarkus build would generate: builds the runtime config, then deploys every
 * recorded startup task, static-init ones first, each after the tasks whose keys it reads.
 */
public class ApplicationImpl extends Application {

    /** Every config mapping that the tasks and their recorders read. */
    static final Class<?>[] CONFIG_MAPPINGS = {
            io.quarkus.vertx.core.runtime.config.VertxConfiguration.class,
            io.quarkus.runtime.ThreadPoolConfig.class,
            io.quarkus.runtime.shutdown.ShutdownConfig.class,
            io.quarkus.vertx.http.runtime.VertxHttpConfig.class,
            io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig.class,
            io.quarkus.vertx.http.runtime.management.ManagementInterfaceBuildTimeConfig.class,
            io.quarkus.vertx.http.runtime.management.ManagementConfig.class,
            io.quarkus.runtime.LiveReloadConfig.class,
            io.quarkus.runtime.logging.LogBuildTimeConfig.class,
            io.quarkus.runtime.logging.LogRuntimeConfig.class,
            io.quarkus.runtime.console.ConsoleRuntimeConfig.class,
            io.quarkus.runtime.LocalesBuildTimeConfig.class,
            io.quarkus.hibernate.validator.runtime.HibernateValidatorBuildTimeConfig.class,
            io.quarkus.datasource.runtime.DataSourcesBuildTimeConfig.class,
            io.quarkus.datasource.runtime.DataSourcesRuntimeConfig.class,
            io.quarkus.agroal.runtime.DataSourcesJdbcBuildTimeConfig.class,
            io.quarkus.agroal.runtime.DataSourcesJdbcRuntimeConfig.class,
            io.quarkus.flyway.runtime.FlywayBuildTimeConfig.class,
            io.quarkus.flyway.runtime.FlywayRuntimeConfig.class,
            io.quarkus.tls.runtime.config.TlsConfig.class,
            io.quarkus.scheduler.runtime.SchedulerConfig.class,
            io.quarkus.virtual.threads.VirtualThreadsConfig.class,
            io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig.class,
            io.quarkus.jackson.runtime.JacksonBuildTimeConfig.class,
            io.quarkus.security.runtime.SecurityConfig.class,
    };

    /**
     * Set in doStart and kept so that doStop can close the context the tasks filled.
     */
    private StartupContext context;

    public ApplicationImpl() {
        super(false);
    }

    @Override
    protected void doStart(String[] args) {
        // Starts the clock whose total printStartupTime reports once every task has run.
        Timing.staticInitStarted(false);
        // Ordinal 250 ranks application.properties against the builder's other sources; the
        // context class loader is used so the file is found on the application's class path.
        SmallRyeConfigBuilder builder = ConfigUtils.configBuilder()
                .withSources(PropertiesConfigSourceLoader.inClassPath("application.properties", 250,
                        Thread.currentThread().getContextClassLoader()));
        // A mapping left out of CONFIG_MAPPINGS is not registered, so a task's getConfigMapping
        // call for it fails at that task; AgroalProcessor$generateDataSourceBeans, for example,
        // needs the three datasource mappings listed.
        for (Class<?> mapping : CONFIG_MAPPINGS) {
            builder.withMapping(mapping);
        }
        // Must come before every task, since the tasks read config through
        // ConfigProvider.getConfig() and cast it to SmallRyeConfig.
        QuarkusConfigFactory.setConfig(builder.build());
        context = new StartupContext();
        // Stored under the registry's class name, which is the key tasks use to look it up.
        context.putValue(ValueRegistry.class.getName(), getValueRegistry());
        context.setCommandLineArguments(args);
        // Static-init tasks come before runtime-init ones, and within each group a task follows
        // those whose context keys it reads. For example, ioThreadDetector1463825589 precedes
        // blockingOP, which reads its proxykey55. SyntheticBeansProcessor$initStatic1190120725
        // runs before initializeContainer starts the container.
        StartupTask[] tasks = {
                // static init
                new SmallRyeContextPropagationProcessor$buildStatic(),
                new VertxCoreProcessor$ioThreadDetector1463825589(),
                new BlockingOperationControlBuildStep$blockingOP(),
                new HttpSecurityProcessor$additionalSecEventProps(),
                new JacksonProcessor$jacksonSupport(),
                new SecurityProcessor$registerSecurityInterceptors1355215712(),
                new HibernateValidatorProcessor$validator(),
                new SecurityProcessor$gatherSecurityChecks510056170(),
                new SecurityProcessor$createSecurityCheckStorage1282948564(),
                new SyntheticBeansProcessor$initStatic1190120725(),
                new ArcProcessor$initializeContainer(),
                new WebsocketServerProcessor$createFactory(),
                new WebsocketClientProcessor$deploy1070688649(),
                // runtime init
                new LoggingResourceProcessor$setupLoggingRuntimeInit(),
                new ValueRegistryProcessor$valueRegistry(),
                new VertxCoreProcessor$eventLoopCount(),
                new VertxCoreProcessor$dontPropagateCdiContext(),
                new VertxCoreProcessor$createVertxThreadFactory1036986175(),
                new VertxCoreProcessor$createVertxContextHandlers911410617(),
                new VertxHttpProcessor$bodyHandler(),
                new ThreadPoolSetup$createExecutor2117483448(),
                new SmallRyeContextPropagationProcessor$build1909893707(),
                new WebsocketClientProcessor$setupWorker(),
                new VertxCoreProcessor$build216427889(),
                new VertxHttpProcessor$preinitializeRouter1141331088(),
                new VirtualThreadsProcessor$setup(),
                new AgroalProcessor$generateDataSourceBeans(),
                new FlywayProcessor$createBeans(),
                new SchedulerProcessor$create(),
                new CertificatesProcessor$initializeCertificate(),
                new HttpSecurityProcessor$initializeHttpSecurity(),
                new SyntheticBeansProcessor$initRuntime975230615(),
                new FlywayProcessor$startActions(),
                new VertxHttpProcessor$cors1160642915(),
                new ServerWebSocketProcessor$deploy340955602(),
                new ResteasyReactiveProcessor$setupDeployment(),
                new SmallRyeOpenApiProcessor$handler(),
                new StaticResourcesProcessor$runtimeInit(),
                new VertxHttpProcessor$initializeRouter1170558285(),
                new VertxHttpProcessor$finalizeRouter1664818879(),
                new VertxHttpProcessor$openSocket1873327713(),
        };
        // Stops at the first failing task; the tasks after it are never deployed.
        for (StartupTask task : tasks) {
            try {
                task.deploy(context);
            } catch (Throwable t) {
                // Logging is set up at the start of runtime init; an earlier failure is shown on the console.
                LoggingSetupRecorder.handleFailedStart();
                throw t;
            }
        }
        // Prints the elapsed time since staticInitStarted together with getName(), the feature
        // list and the active profiles.
        Timing.printStartupTime(getName(), "1.0.0", "3.33.2",
                "agroal, cdi, flyway, hibernate-validator, jdbc-h2, rest, rest-jackson, scheduler, security, "
                        + "smallrye-context-propagation, smallrye-openapi, vertx, websockets",
                ConfigUtils.getProfiles(), false, false);
    }

    @Override
    protected void doStop() {
        // Closes the context the tasks were deployed with; doStart must have run first, since
        // context is only set there.
        context.close();
    }

    @Override
    public String getName() {
        return "osserver";
    }
}
