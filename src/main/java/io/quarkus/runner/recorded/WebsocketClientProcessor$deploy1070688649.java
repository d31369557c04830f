/*
 * Sets up websocket server deployment during startup. It names one annotated endpoint class and
 * passes it, with two empty sets and fixed settings, to
 * WebsocketCoreRecorder.createDeploymentInfo, storing the result under proxykey199. It then builds
 * a server container from the bean container under proxykey184, that deployment info and the
 * factory under proxykey68, and stores it under proxykey200.
 */
package io.quarkus.runner.recorded;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashSet;

public class WebsocketClientProcessor$deploy1070688649
        implements
        StartupTask {

    @Override
    public void deploy(final StartupContext context) {
        context.setCurrentBuildStepName("WebsocketClientProcessor.deploy");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(final StartupContext context, Object[] array) {
        try {
            final io.quarkus.websockets.client.runtime.WebsocketCoreRecorder websocketCoreRecorder = new io.quarkus.websockets.client.runtime.WebsocketCoreRecorder();
            final java.util.HashSet annotatedEndpoints = new HashSet<>();
            // The endpoint is given as a fully qualified class name string. The endpoints and
            // serverApplicationConfigClasses sets stay empty.
            annotatedEndpoints.add("eu.storware.osserver.websocket.WebsocketServerEndpoint");
            final java.util.HashSet endpoints = new HashSet<>();
            final java.util.HashSet serverApplicationConfigClasses = new HashSet<>();
            // createDeploymentInfo also receives 2097152 and true as fixed arguments. Its result
            // must be put before the next step, which reads proxykey199 back.
            context.putValue("proxykey199",
                    websocketCoreRecorder.createDeploymentInfo(annotatedEndpoints, endpoints, serverApplicationConfigClasses, 2097152, true));
            context.putValue("proxykey200",
                    websocketCoreRecorder
                            .createServerContainer(((BeanContainer) context.getValue("proxykey184")),
                                    ((RuntimeValue) context.getValue("proxykey199")),
                                    ((io.quarkus.websockets.client.runtime.ServerWebSocketContainerFactory) context
                                            .getValue("proxykey68"))));

        } catch (Throwable throwable) {
            // As in the openSocket task, rethrow passes any Throwable on unchanged, without
            // wrapping it.
            throw rethrow(throwable);
        }
    }

    public Object[] $quarkus$createArray() {
        return new Object[0];
    }

    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }

}
