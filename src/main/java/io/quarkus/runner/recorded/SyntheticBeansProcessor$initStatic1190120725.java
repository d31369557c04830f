/*
 * Wraps three context values with ArcRecorder.createFunction, stores the results under new
 * proxykeys, and passes a five-entry beans map and an empty extraBeans map to
 * initStaticSupplierBeans. The Validator and HibernateValidatorFactory entries come from the
 * context unwrapped. The other three read the keys just stored, so the wrapping steps must come
 * first.
 */
package io.quarkus.runner.recorded;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.function.Supplier;

public class SyntheticBeansProcessor$initStatic1190120725 implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initStatic");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        ArcRecorder recorder = new ArcRecorder();

        context.putValue("proxykey161", recorder.createFunction((Supplier) context.getValue("proxykey77")));
        context.putValue("proxykey163", recorder.createFunction((Supplier) context.getValue("proxykey39")));
        // proxykey139 is passed uncast, unlike the two Supplier casts above; its wrapped form,
        // proxykey166, fills the SecurityCheckStorage entry.
        context.putValue("proxykey166", recorder.createFunction(context.getValue("proxykey139")));

        HashMap beans = new HashMap();

        Object value0 = context.getValue("proxykey149");
        beans.put("jakarta_validation_Validator_cc4ad66a17b1613cb2f3c90cebaea03765ed7c62", value0);

        Object value1 = context.getValue("proxykey161");
        beans.put("io_quarkus_security_runtime_interceptor_SecurityConstrainer_ec7500e1346eec0fcbb23e01b9726e9c807a0fe7", value1);

        Object value2 = context.getValue("proxykey166");
        beans.put("io_quarkus_security_spi_runtime_SecurityCheckStorage_8e218ad25c9b826390c6f8810253ca0ed89fa2fc", value2);

        Object value3 = context.getValue("proxykey148");
        beans.put("org_hibernate_validator_HibernateValidatorFactory_0a13438860acd148012034c1912c5ef4d51b8873", value3);

        Object value4 = context.getValue("proxykey163");
        beans.put("io_quarkus_jackson_runtime_JacksonSupport_56c398dc3fd5ab91aef6017dac718758e82b45da", value4);

        // The map is left empty but still passed, so the recorder receives a map rather than null.
        HashMap extraBeans = new HashMap();

        recorder.initStaticSupplierBeans(beans, extraBeans);
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
