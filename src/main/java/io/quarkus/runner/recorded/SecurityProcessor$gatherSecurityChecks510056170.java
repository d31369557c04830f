/*
 * Builds the SecurityCheck values that other startup steps look up by key: permitAll,
 * authenticated, denyAll and rolesAllowed checks, each stored in the StartupContext under its own
 * proxykey. The createSecurityCheckStorage task reads keys 120 to 123, 132, 134 and 135 from here,
 * so this step has to run first on the same context.
 */
package io.quarkus.runner.recorded;

public class SecurityProcessor$gatherSecurityChecks510056170 implements
        io.quarkus.runtime.StartupTask {

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        context.setCurrentBuildStepName("SecurityProcessor.gatherSecurityChecks");
        Object[] args = $quarkus$createArray();
        deploy_0(context, args);
    }

    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] args) {
        io.quarkus.security.runtime.SecurityCheckRecorder recorder = new io.quarkus.security.runtime.SecurityCheckRecorder();

        context.putValue("proxykey120", recorder.permitAll());
        context.putValue("proxykey121", recorder.permitAll());
        context.putValue("proxykey122", recorder.permitAll());
        context.putValue("proxykey123", recorder.permitAll());
        context.putValue("proxykey124", recorder.permitAll());
        context.putValue("proxykey125", recorder.permitAll());
        context.putValue("proxykey126", recorder.permitAll());
        context.putValue("proxykey127", recorder.authenticated());
        context.putValue("proxykey128", recorder.authenticated());
        context.putValue("proxykey129", recorder.authenticated());
        context.putValue("proxykey130", recorder.denyAll());
        context.putValue("proxykey131", recorder.denyAll());
        // rolesAllowed takes the allowed roles as a String array; a one-element array gives a
        // check for that single role, here NODE under proxykey132.
        java.lang.String[] strings1 = new java.lang.String[1];
        strings1[0] = "NODE";
        context.putValue("proxykey132", recorder.rolesAllowed(strings1));
        java.lang.String[] strings2 = new java.lang.String[1];
        strings2[0] = "";
        context.putValue("proxykey133", recorder.rolesAllowed(strings2));
        java.lang.String[] strings3 = new java.lang.String[1];
        strings3[0] = "AGENT";
        context.putValue("proxykey134", recorder.rolesAllowed(strings3));
        // With two roles in the array, the check stored under proxykey135 accepts a caller holding
        // either NODE or AGENT.
        java.lang.String[] strings4 = new java.lang.String[2];
        strings4[0] = "NODE";
        strings4[1] = "AGENT";
        context.putValue("proxykey135", recorder.rolesAllowed(strings4));

    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
