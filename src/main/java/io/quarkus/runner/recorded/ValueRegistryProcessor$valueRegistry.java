/*
 * Startup step that takes the ValueRegistry already in the startup context and registers the HTTP
 * server info on it. It then wraps the same registry in a ValueRegistryRecorder and stores the
 * registry supplier under proxykey64 and the HttpServer runtime info supplier under proxykey67.
 * The registration happens before either supplier is made.
 */
package io.quarkus.runner.recorded;

import io.quarkus.arc.runtime.ValueRegistryRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.value.registry.ValueRegistry;
import io.quarkus.vertx.http.HttpServer;

/**
 * Puts the ValueRegistry supplier under proxykey64 and the HttpServer runtime info supplier under
 * proxykey67.
 */
public class ValueRegistryProcessor$valueRegistry implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ValueRegistryProcessor.valueRegistry");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        // If the registry is missing, the cast yields null and registerInfo throws
        // NullPointerException, which fails the step before any key is stored.
        ValueRegistry registry = (ValueRegistry) context.getValue("io.quarkus.value.registry.ValueRegistry");
        // What the vertx-http RuntimeInfoProvider registers, so that openSocket can publish the server.
        registry.registerInfo(HttpServer.HTTP_SERVER, HttpServer.INFO);
        ValueRegistryRecorder recorder = new ValueRegistryRecorder(new RuntimeValue<>(registry));
        context.putValue("proxykey64", recorder.valueRegistry());
        context.putValue("proxykey67", recorder.runtimeInfo(HttpServer.class));
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
