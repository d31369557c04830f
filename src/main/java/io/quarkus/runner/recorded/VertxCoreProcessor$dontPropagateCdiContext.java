/*
 * Startup step that stores, under proxykey47, the supplier of ArC context keys that must not
 * propagate. It builds its VertxCoreRecorder with three empty RuntimeValue holders and reads
 * nothing from the startup context.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.core.runtime.VertxCoreRecorder;

/**
 * Puts the ArC context keys that Vert.x duplicated contexts must not propagate under proxykey47,
 * which createVertxContextHandlers reads. Like ioThreadDetector, it needs no config.
 */
public class VertxCoreProcessor$dontPropagateCdiContext implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("VertxCoreProcessor.dontPropagateCdiContext");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        // The raw, empty holders mean no config mapping is loaded, so a recorder method that reads
        // config would find these holders empty.
        VertxCoreRecorder recorder = new VertxCoreRecorder(new RuntimeValue(), new RuntimeValue(), new RuntimeValue());
        context.putValue("proxykey47", recorder.getIgnoredArcContextKeysSupplier());
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
