/*
 * Sets up context propagation at startup using the executor stored under proxykey86. It then
 * builds a managed executor over that same executor and stores it under proxykey91 for later
 * steps.
 */
package io.quarkus.runner.recorded;

public class SmallRyeContextPropagationProcessor$build1909893707 implements
        io.quarkus.runtime.StartupTask {

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("SmallRyeContextPropagationProcessor.build");
        Object[] args = $quarkus$createArray();
        deploy_0(context, args);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] args) {
        io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder recorder = new io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationRecorder();

        // The ShutdownContext is looked up by its full class name rather than a numbered key, and
        // configureRuntime receives it together with the executor.
        recorder.configureRuntime(
                ((java.util.concurrent.ExecutorService) context.getValue("proxykey86")),
                ((io.quarkus.runtime.ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext")));

        java.lang.Object output1 = recorder
                .initializeManagedExecutor(
                        ((java.util.concurrent.ExecutorService) context.getValue("proxykey86")));
        context.putValue("proxykey91", output1);

    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
