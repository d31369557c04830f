/*
 * Startup step that builds a CertificateRecorder from the quarkus.tls config mapping and has it
 * validate the configured certificates. Validation uses the Vert.x instance that an earlier step
 * left under proxykey93 and the ShutdownContext stored under its class name, so both must be in
 * the context first. Once validation returns, the recorder's supplier is published under
 * proxykey155.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.ShutdownContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.tls.runtime.CertificateRecorder;
import io.quarkus.tls.runtime.config.TlsConfig;
import io.smallrye.config.SmallRyeConfig;
import io.vertx.core.Vertx;

import java.util.HashSet;
import java.util.function.Supplier;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Validates the configured TLS certificates and puts the TlsConfigurationRegistry supplier under
 * proxykey155. Reads the Vert.x supplier under proxykey93.
 */
public class CertificatesProcessor$initializeCertificate implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("CertificatesProcessor.initializeCertificate");
        // The captured array is always empty, so deploy_0 works from the config and the startup
        // context alone.
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        CertificateRecorder recorder = new CertificateRecorder(new RuntimeValue<>(((SmallRyeConfig) ConfigProvider
                .getConfig()).getConfigMapping(TlsConfig.class, "quarkus.tls")));
        // The Supplier under proxykey93 is called once, here; if the key is missing, the cast lets
        // null through and the get() call throws NullPointerException.
        recorder.validateCertificates(new HashSet<>(),
                new RuntimeValue<>(((Supplier<Vertx>) context.getValue("proxykey93")).get()),
                (ShutdownContext) context.getValue("io.quarkus.runtime.ShutdownContext"));
        // Stored only after validateCertificates returns, so an exception there leaves proxykey155
        // unset.
        context.putValue("proxykey155", recorder.getSupplier());
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
