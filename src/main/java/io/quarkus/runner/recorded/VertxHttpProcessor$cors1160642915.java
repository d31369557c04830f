/*
 * Builds the CORS handler during startup. It reads the runtime HTTP config mapping under the
 * quarkus.http prefix, wraps it in a RuntimeValue for a new CORSRecorder, and asks that recorder
 * for a handler built from the value under proxykey188. The handler is stored under proxykey193,
 * where the finalizeRouter task picks it up as its CORS filter, so this task must run first.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

public class VertxHttpProcessor$cors1160642915
        implements
        StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("VertxHttpProcessor.cors");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(final StartupContext context, Object[] array) {
        final io.quarkus.vertx.http.runtime.VertxHttpConfig httpConfig = ((SmallRyeConfig) ConfigProvider.getConfig())
                .getConfigMapping(io.quarkus.vertx.http.runtime.VertxHttpConfig.class,
                        "quarkus.http");
        final RuntimeValue<io.quarkus.vertx.http.runtime.VertxHttpConfig> httpConfig_RuntimeValue = new RuntimeValue<>(
                httpConfig);
        final io.quarkus.vertx.http.runtime.cors.CORSRecorder corsRecorder = new io.quarkus.vertx.http.runtime.cors.CORSRecorder(
                httpConfig_RuntimeValue);

        // proxykey188 must already be in the context when this runs. The cast is to raw
        // RuntimeValue, so only the outer type is checked here.
        context.putValue("proxykey193", corsRecorder.corsHandler(((RuntimeValue) context.getValue("proxykey188"))));
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

}
