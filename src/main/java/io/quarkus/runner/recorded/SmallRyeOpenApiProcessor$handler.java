/*
 * Startup step that prepares the default OpenAPI document and publishes its handler. An
 * OpenApiRecorder built from the quarkus.smallrye-openapi and quarkus.http runtime mappings first
 * prepares the document under OpenApiFilter.DEFAULT_DOCUMENT_NAME. It then stores the handler for
 * that same name under proxykey318. Both calls use the one recorder instance and the same document
 * name.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.smallrye.openapi.OpenApiFilter;
import io.quarkus.smallrye.openapi.runtime.OpenApiRecorder;
import io.quarkus.smallrye.openapi.runtime.OpenApiRuntimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.smallrye.config.SmallRyeConfig;

import java.util.List;
import java.util.Map;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Loads the OpenAPI document (META-INF/quarkus-generated-openapi-doc.JSON, which the build generates
 * from the controllers' annotations with smallrye-open-api-maven-plugin) and puts its handler under
 * proxykey318 for the /q/openapi routes.
 */
public class SmallRyeOpenApiProcessor$handler implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeOpenApiProcessor.handler");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        SmallRyeConfig config = (SmallRyeConfig) ConfigProvider.getConfig();
        OpenApiRecorder recorder = new OpenApiRecorder(
                new RuntimeValue<>(config.getConfigMapping(OpenApiRuntimeConfig.class, "quarkus.smallrye-openapi")),
                new RuntimeValue<>(config.getConfigMapping(VertxHttpConfig.class, "quarkus.http")));
        // Every filter stage maps to an empty list, so no OpenApiFilter runs at RUN, at
        // RUNTIME_STARTUP or per request; Map.of would throw if a stage were listed twice.
        recorder.prepareDocument(null, Map.of(OpenApiFilter.RunStage.RUN, List.of(),
                OpenApiFilter.RunStage.RUNTIME_STARTUP, List.of(), OpenApiFilter.RunStage.RUNTIME_PER_REQUEST, List.of()),
                OpenApiFilter.DEFAULT_DOCUMENT_NAME);
        context.putValue("proxykey318", recorder.handler(OpenApiFilter.DEFAULT_DOCUMENT_NAME, false));
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
