/*
 * Runs at application startup to create the websocket server factory through
 * WebsocketServerRecorder and store it in the shared StartupContext under proxykey68, where a
 * later task can read it with getValue. deploy records its step name before deploy_0 does this
 * work, and the captured array is always empty.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.websockets.runtime.WebsocketServerRecorder;

/**
 * Puts the websocket server container factory under proxykey68 for WebsocketClientProcessor.deploy.
 */
public class WebsocketServerProcessor$createFactory implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("WebsocketServerProcessor.createFactory");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        // The key is the only link to the reading task, so both sides must use the same string.
        context.putValue("proxykey68", new WebsocketServerRecorder().createFactory());
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
