/*
 * Asks a VertxCoreRecorder for a detector object and stores it in the shared context, with no
 * config lookup.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

public class VertxCoreProcessor$ioThreadDetector1463825589 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.ioThreadDetector");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        // Unlike the other VertxCoreRecorder tasks, all three RuntimeValues are built with the
        // no-argument constructor instead of wrapping config mappings.
        RuntimeValue vertxConfigValue = new RuntimeValue();
        RuntimeValue threadPoolConfigValue = new RuntimeValue();
        RuntimeValue shutdownConfigValue = new RuntimeValue();

        VertxCoreRecorder recorder = new VertxCoreRecorder(vertxConfigValue, threadPoolConfigValue, shutdownConfigValue);

        // The detector is kept exactly as returned, with no cast.
        Object detector = recorder.detector();
        // Stored as proxykey55; BlockingOperationControlBuildStep.blockingOP hands it on.
        context.putValue("proxykey55", detector);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
