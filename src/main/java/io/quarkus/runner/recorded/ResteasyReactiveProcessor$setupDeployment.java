/*
 * Startup step that deploys the REST endpoints without the build-generated beans. It installs the
 * blocking-operation detector and reads the Jandex index from META-INF/jandex.idx. It then scans
 * and prepares the application with reflective bean creation, adds the scanned and built-in
 * serializers, and creates the runnable application with a fixed runtime configuration and the
 * executor under proxykey86. Finally it wraps the initial handler and the deployment with a
 * ResteasyReactiveRecorder and stores the request handler, failure handler and default auth
 * failure handler under proxykey309, proxykey310 and proxykey316.
 */
package io.quarkus.runner.recorded;

import io.quarkus.resteasy.reactive.server.runtime.ResteasyReactiveRecorder;
import io.quarkus.runtime.BlockingOperationControl;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.OptionalLong;
import java.util.concurrent.Executor;

import org.jboss.jandex.IndexReader;
import org.jboss.resteasy.reactive.server.core.BlockingOperationSupport;
import org.jboss.resteasy.reactive.server.core.reflection.ReflectiveContextInjectedBeanFactory;
import org.jboss.resteasy.reactive.server.handlers.RestInitialHandler;
import org.jboss.resteasy.reactive.server.processor.ResteasyReactiveDeploymentManager;
import org.jboss.resteasy.reactive.server.spi.DefaultRuntimeConfiguration;
import org.jboss.resteasy.reactive.server.vertx.VertxRequestContextFactory;

/**
 * Deploys the REST controllers found in the application's Jandex index (META-INF/jandex.idx) with
 * RESTEasy Reactive's standalone deployment, running blocking endpoints on the main executor
 * (proxykey86). Puts the REST handler under proxykey309, its failure handler under proxykey310 and
 * the default auth failure handler under proxykey316.
 */
public class ResteasyReactiveProcessor$setupDeployment implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("ResteasyReactiveProcessor.setupDeployment");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        // As ResteasyReactiveRecorder.createDeployment does; that call needs beans only the build generates.
        BlockingOperationSupport.setIoThreadDetector(BlockingOperationControl::isBlockingAllowed);
        // The index is read in full by the next statement, so closing the stream when the block
        // exits comes after its only use.
        try (InputStream index = getClass().getClassLoader().getResourceAsStream("META-INF/jandex.idx")) {
            ResteasyReactiveDeploymentManager.PreparedApplication prepared = ResteasyReactiveDeploymentManager
                    .start(new IndexReader(index).read()).scan()
                    .prepare(getClass().getClassLoader(), ReflectiveContextInjectedBeanFactory.STRING_FACTORY);
            // Scanned serializers are added before the built-in ones, and both are added before
            // createApplication.
            prepared.addScannedSerializers();
            prepared.addBuiltinSerializers();
            // The configuration takes Duration.ofMinutes(1), the java.io.tmpdir system property
            // and UTF-8; the executor under proxykey86 must already be in the context, or null is
            // passed.
            ResteasyReactiveDeploymentManager.RunnableApplication application = prepared.createApplication(
                    new DefaultRuntimeConfiguration(Duration.ofMinutes(1), true, System.getProperty("java.io.tmpdir"),
                            List.of(), StandardCharsets.UTF_8, OptionalLong.empty(), 2048, 1000),
                    new VertxRequestContextFactory(), (Executor) context.getValue("proxykey86"));
            ResteasyReactiveRecorder recorder = new ResteasyReactiveRecorder();
            // One RuntimeValue feeds both the request handler and the failure handler, so both
            // work on the same RestInitialHandler.
            RuntimeValue<RestInitialHandler> initialHandler = new RuntimeValue<>(application.getInitialHandler());
            context.putValue("proxykey309", recorder.handler(initialHandler));
            context.putValue("proxykey310", recorder.failureHandler(initialHandler, true, true, true, false));
            context.putValue("proxykey316",
                    recorder.defaultAuthFailureHandler(new RuntimeValue<>(application.getDeployment()), false));
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, including one from closing the stream, is rethrown
            // unchanged rather than wrapped.
            throw rethrow(throwable);
        }
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

    /**
     * The unchecked cast to T lets a checked exception leave a method that declares none. The
     * RuntimeException return type lets callers write throw rethrow(t), so the compiler sees that
     * branch end. It never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
        throw (T) t;
    }
}
