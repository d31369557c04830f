/*
 * Runs at application startup to pass the Executor held in the shared StartupContext under
 * proxykey86 to WebsocketCoreRecorder.setupWorker. deploy records its step name on the context,
 * then calls deploy_0 with an always empty captured array. The executor is only read here, never
 * created, so the task that puts proxykey86 has to run before this one.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.websockets.client.runtime.WebsocketCoreRecorder;

import java.util.concurrent.Executor;

/**
 * Hands the main executor (proxykey86) to the websocket runtime, which runs endpoint callbacks on
 * it. Without it the endpoint never answers a message.
 */
public class WebsocketClientProcessor$setupWorker implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("WebsocketClientProcessor.setupWorker");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        new WebsocketCoreRecorder().setupWorker((Executor) context.getValue("proxykey86"));
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
