/*
 * Builds the security constrainer from the Supplier stored under proxykey19 and stores the result
 * under proxykey77 for later steps. Whatever step stores proxykey19 has to have run on this same
 * context first, because the value is cast to Supplier as soon as it is read.
 */
package io.quarkus.runner.recorded;

public class SecurityProcessor$registerSecurityInterceptors1355215712 implements
        io.quarkus.runtime.StartupTask {

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("SecurityProcessor.registerSecurityInterceptors");
        Object[] args = $quarkus$createArray();
        deploy_0(context, args);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] args) {
        io.quarkus.security.runtime.SecurityCheckRecorder recorder = new io.quarkus.security.runtime.SecurityCheckRecorder();

        java.lang.Object output1 = recorder
                .createSecurityConstrainer((java.util.function.Supplier) context.getValue("proxykey19"));
        context.putValue("proxykey77", output1);

    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
