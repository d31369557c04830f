/*
 * Registers the one IO thread detector stored by an earlier task, so the runtime can tell
 * event-loop threads from others.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.BlockingOperationRecorder;
import io.quarkus.runtime.IOThreadDetector;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;

/**
 * Hands the Vert.x IO thread detector (proxykey55, from ioThreadDetector) to
 * BlockingOperationControl, so that blocking work is moved off the event loop.
 */
public class BlockingOperationControlBuildStep$blockingOP implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("BlockingOperationControlBuildStep.blockingOP");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        ArrayList detectors = new ArrayList(1);
        // proxykey55 must be filled before this task runs, which is why
        // VertxCoreProcessor$ioThreadDetector1463825589 comes just before it in ApplicationImpl's
        // task list.
        detectors.add((IOThreadDetector) context.getValue("proxykey55"));
        new BlockingOperationRecorder().control(detectors);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
