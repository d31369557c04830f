/*
 * Prepares the default H2 datasource for the bean container. It reads the datasource runtime,
 * build-time and JDBC config mappings, then stores support objects and an active check under
 * context keys. It also stores a function that builds the connection pool. The pool itself is made
 * only when that function runs, when the AgroalDataSource bean is first created.
 */
package io.quarkus.runner.recorded;

import io.agroal.api.AgroalDataSource;
import io.agroal.api.configuration.supplier.AgroalDataSourceConfigurationSupplier;
import io.agroal.api.security.NamePrincipal;
import io.agroal.api.security.SimplePassword;
import io.quarkus.agroal.runtime.AgroalDataSourceSupport;
import io.quarkus.agroal.runtime.AgroalRecorder;
import io.quarkus.agroal.runtime.DataSourceJdbcRuntimeConfig;
import io.quarkus.agroal.runtime.DataSourcesJdbcRuntimeConfig;
import io.quarkus.arc.SyntheticCreationalContext;
import io.quarkus.datasource.runtime.DataSourceRecorder;
import io.quarkus.datasource.runtime.DataSourceRuntimeConfig;
import io.quarkus.datasource.runtime.DataSourcesBuildTimeConfig;
import io.quarkus.datasource.runtime.DataSourcesRuntimeConfig;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;

import java.sql.SQLException;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Puts the default datasource's support objects and bean functions in the context: proxykey41
 * (DataSourceSupport), proxykey109 (AgroalDataSourceSupport), proxykey103 (active check) and
 * proxykey105 (the AgroalDataSource).
 */
public class AgroalProcessor$generateDataSourceBeans implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("AgroalProcessor.generateDataSourceBeans");
        // The captured-object array is empty; every input comes from the global config.
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        // Works only after ApplicationImpl.doStart has installed the SmallRye config with these
        // mappings registered, read here under the quarkus.datasource prefix.
        SmallRyeConfig config = (SmallRyeConfig) ConfigProvider.getConfig();
        DataSourcesRuntimeConfig runtimeConfig = config.getConfigMapping(DataSourcesRuntimeConfig.class,
                "quarkus.datasource");
        DataSourcesJdbcRuntimeConfig jdbcRuntimeConfig = config.getConfigMapping(DataSourcesJdbcRuntimeConfig.class,
                "quarkus.datasource");
        context.putValue("proxykey41", new DataSourceRecorder(
                config.getConfigMapping(DataSourcesBuildTimeConfig.class, "quarkus.datasource"),
                new RuntimeValue<>(runtimeConfig)).createDataSourceSupport());

        AgroalRecorder recorder = new AgroalRecorder(new RuntimeValue<>(runtimeConfig),
                new RuntimeValue<>(jdbcRuntimeConfig));
        // Declares a single datasource, <default>, of kind h2 with the H2 JdbcDataSource class,
        // matching the one pool built below.
        context.putValue("proxykey109", recorder.dataSourceSupportSupplier(new AgroalDataSourceSupport(false, false,
                Map.of("<default>", new AgroalDataSourceSupport.Entry("<default>", "h2", Optional.empty(),
                        "org.h2.jdbcx.JdbcDataSource", true)))));
        // The active check for that same <default> name.
        context.putValue("proxykey103", recorder.agroalDataSourceCheckActiveSupplier("<default>"));
        // agroalDataSourceSupplier needs the DataSources bean that only the Quarkus build generates,
        // so the pool is made with Agroal's own API from the same config.
        DataSourceRuntimeConfig dataSource = runtimeConfig.dataSources().get("<default>");
        // Both lookups expect <default> in the mapped config; the values are read now but used
        // only inside the function below.
        DataSourceJdbcRuntimeConfig jdbc = jdbcRuntimeConfig.dataSources().get("<default>").jdbc();
        // Each call builds a new pool; the bean's singleton scope keeps it to one. The pool's
        // minSize and maxSize come from the JDBC config. A missing URL throws
        // NoSuchElementException when the bean is created, not when this task runs, while a
        // missing username or password does not fail.
        context.putValue("proxykey105", (Function<SyntheticCreationalContext<AgroalDataSource>, AgroalDataSource>) c -> {
            try {
                return AgroalDataSource.from(new AgroalDataSourceConfigurationSupplier().connectionPoolConfiguration(
                        pool -> pool.minSize(jdbc.minSize()).maxSize(jdbc.maxSize()).connectionFactoryConfiguration(
                                factory -> factory.jdbcUrl(jdbc.url().orElseThrow())
                                        .principal(new NamePrincipal(dataSource.username().orElse("")))
                                        .credential(new SimplePassword(dataSource.password().orElse(""))))));
            } catch (SQLException e) {
                // SQLException is checked and Function.apply cannot declare it, so it is wrapped.
                throw new IllegalStateException(e);
            }
        });
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
