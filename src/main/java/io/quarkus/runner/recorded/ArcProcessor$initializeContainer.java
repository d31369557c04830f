/*
 * Creates the ArC container from the startup context's ShutdownContext and a Vert.x-backed context
 * factory. It then stores the resulting BeanContainer for later tasks. Any failure is thrown on
 * unchanged.
 */
package io.quarkus.runner.recorded;

import io.quarkus.arc.ArcContainer;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.runtime.VertxEventBusConsumerRecorder;

import java.util.ArrayList;

/**
 * Starts the ArC container (its beans come from io.quarkus.runner.SyntheticComponentsProvider) and
 * puts the BeanContainer under proxykey184. Its contexts are stored on Vert.x contexts, as
 * VertxProcessor.currentContextFactory sets up. No bean container listeners are registered.
 */
public class ArcProcessor$initializeContainer implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ArcProcessor.initializeContainer");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        try {
            ArcRecorder recorder = new ArcRecorder();
            // Takes the ShutdownContext from the startup context, so the container's shutdown work
            // is registered there.
            ArcContainer container = recorder.initContainer(
                    (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"),
                    new VertxEventBusConsumerRecorder().currentContextFactory(), false, false);
            context.putValue("proxykey184", recorder.initBeanContainer(container, new ArrayList()));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

    /**
     * The type parameter is inferred as an unchecked type at the call site, so the original
     * Throwable leaves deploy_0 unwrapped even when checked. Writing throw before the call tells
     * the compiler the method does not return.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }
}
