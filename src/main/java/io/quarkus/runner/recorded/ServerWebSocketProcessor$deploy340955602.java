package io.quarkus.runner.recorded;

public class ServerWebSocketProcessor$deploy340955602 implements io.quarkus.runtime.StartupTask {

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("ServerWebSocketProcessor.deploy");
        Object[] args = $quarkus$createArray();
        deploy_0(context, args);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] args) {
        // createHandler may throw checked exceptions that deploy does not declare. The catch
        // passes them on unchanged through rethrow rather than wrapping them.
        try {
            io.quarkus.websockets.runtime.WebsocketServerRecorder recorder = new io.quarkus.websockets.runtime.WebsocketServerRecorder();

            // Both arguments must already be in the context as RuntimeValue objects from earlier
            // steps. The handler is stored under proxykey202.
            Object output1 = recorder
                    .createHandler(((io.quarkus.runtime.RuntimeValue) context.getValue("proxykey199")),
                            ((io.quarkus.runtime.RuntimeValue) context.getValue("proxykey200")));
            context.putValue("proxykey202", output1);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }

    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
