/*
 * Wraps values that earlier startup tasks left in the shared StartupContext, then hands them to
 * ArcRecorder.initRuntimeSupplierBeans in two maps. deploy_0 first passes sixteen input values
 * through ArcRecorder.createFunction and stores each result under a new proxykey. It then fills a
 * beans map of nineteen entries: sixteen from those new keys and three read straight from the
 * context. A separate extraBeans map gets three more entries. Some inputs are put by other tasks,
 * so those tasks must run first: proxykey86 comes from ThreadPoolSetup.createExecutor, and
 * proxykey93, proxykey94 and proxykey95 come from VertxCoreProcessor.build.
 */
package io.quarkus.runner.recorded;

import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;
import java.util.function.Supplier;

public class SyntheticBeansProcessor$initRuntime975230615 implements StartupTask {

    /**
     * The step name is set on the shared context before deploy_0 does any work, and deploy_0 gets
     * a fresh captured-objects array.
     */
    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("SyntheticBeansProcessor.initRuntime");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        ArcRecorder recorder = new ArcRecorder();

        // Each line reads one input and casts it to Supplier or RuntimeValue; a non-null value of
        // another type fails the cast with ClassCastException. It then stores the createFunction
        // result under a new key. For example, proxykey64 becomes proxykey160, which later fills
        // the ValueRegistry entry of beans.
        context.putValue("proxykey160", recorder.createFunction((Supplier) context.getValue("proxykey64")));
        context.putValue("proxykey162", recorder.createFunction((Supplier) context.getValue("proxykey67")));
        // This input is read under its descriptive key rather than a proxykey; its wrapped form,
        // proxykey164, fills the java_lang_Object entry.
        context.putValue("proxykey164",
                recorder.createFunction((Supplier) context.getValue("io.quarkus.runtime.StartupContext.raw-command-line-args")));
        context.putValue("proxykey165", recorder.createFunction((RuntimeValue) context.getValue("proxykey41")));
        context.putValue("proxykey167", recorder.createFunction((Supplier) context.getValue("proxykey45")));
        // proxykey86 is the executor stored by ThreadPoolSetup.createExecutor; it is passed
        // uncast, and its wrapped form, proxykey168, fills the ScheduledExecutorService entry.
        context.putValue("proxykey168", recorder.createFunction(context.getValue("proxykey86")));
        // proxykey93, proxykey95 and proxykey94 hold what VertxCoreProcessor.build got from
        // configureVertx, bossSupplier and mainSupplier. Wrapped as proxykey169, proxykey170 and
        // proxykey171, they fill the Vertx entry and the two EventLoopGroup entries.
        context.putValue("proxykey169", recorder.createFunction((Supplier) context.getValue("proxykey93")));
        context.putValue("proxykey170", recorder.createFunction((Supplier) context.getValue("proxykey95")));
        context.putValue("proxykey171", recorder.createFunction((Supplier) context.getValue("proxykey94")));
        context.putValue("proxykey172", recorder.createFunction((RuntimeValue) context.getValue("proxykey101")));
        context.putValue("proxykey173", recorder.createFunction((RuntimeValue) context.getValue("proxykey106")));
        context.putValue("proxykey174", recorder.createFunction((Supplier) context.getValue("proxykey91")));
        context.putValue("proxykey175", recorder.createFunction((Supplier) context.getValue("proxykey109")));
        context.putValue("proxykey176", recorder.createFunction((Supplier) context.getValue("proxykey49")));
        context.putValue("proxykey177", recorder.createFunction((Supplier) context.getValue("proxykey157")));
        context.putValue("proxykey178", recorder.createFunction((Supplier) context.getValue("proxykey155")));

        HashMap beans = new HashMap();

        // Each read here uses a key put earlier in this method, so the wrapping block must stay
        // ahead of these reads.
        Object value0 = context.getValue("proxykey170");
        beans.put("io_netty_channel_EventLoopGroup_06abb04b8d3bf6733527a55687d18606021e7fd3", value0);

        Object value1 = context.getValue("proxykey178");
        beans.put("io_quarkus_tls_TlsConfigurationRegistry_c3690e7f4866a79befda78c4c24a5b11fe6d5e3a", value1);

        Object value2 = context.getValue("proxykey164");
        beans.put("java_lang_Object_b49eef409da9bd88621c260e1a58c4aaaa2f771a", value2);

        Object value3 = context.getValue("proxykey172");
        beans.put("io_vertx_ext_web_Router_c4b5b978284772a5145c279f1fc79bbfdf406675", value3);

        Object value4 = context.getValue("proxykey160");
        beans.put("io_quarkus_value_registry_ValueRegistry_70832a9fe79dea83f84eed026d6a333ef3afc854", value4);

        // proxykey105 is not among the wrapped keys, so the AgroalDataSource entry gets the stored
        // value as it is; the FlywayContainer and Flyway entries do the same with proxykey115 and
        // proxykey117.
        Object value5 = context.getValue("proxykey105");
        beans.put("io_agroal_api_AgroalDataSource_b025ea1f7c8a92103b148475dbc823e1f8730458", value5);

        Object value6 = context.getValue("proxykey176");
        beans.put("java_util_concurrent_ExecutorService_5c890da2586422cd5c2dcc05d69bab75eda938b4", value6);

        Object value7 = context.getValue("proxykey167");
        beans.put("io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism_5d8cd432eb19b071245394468a24fceab684333e",
                value7);

        Object value8 = context.getValue("proxykey174");
        beans.put("io_smallrye_context_SmallRyeManagedExecutor_c8a6ee336643116a9fee059a268fd28fbb8024a8", value8);

        Object value9 = context.getValue("proxykey175");
        beans.put("io_quarkus_agroal_runtime_AgroalDataSourceSupport_347068e313f91775d62fdb7a08244b466149d415", value9);

        Object value10 = context.getValue("proxykey171");
        beans.put("io_netty_channel_EventLoopGroup_67c518110073b27accf75cf9340a9d4b218043d8", value10);

        Object value11 = context.getValue("proxykey168");
        beans.put("java_util_concurrent_ScheduledExecutorService_1b99e1c346b34659814e428c17b35c11784b2a51", value11);

        Object value12 = context.getValue("proxykey115");
        beans.put("io_quarkus_flyway_runtime_FlywayContainer_4151968dcfbc5a3877861f4d49a83cc056df3fa5", value12);

        Object value13 = context.getValue("proxykey165");
        beans.put("io_quarkus_datasource_runtime_DataSourceSupport_f2cd6de2f5ebdf7a97f46dda37f1938b9d43bde4", value13);

        Object value14 = context.getValue("proxykey162");
        beans.put("io_quarkus_vertx_http_HttpServer_7f423cd22fab98f7d1ad994ff7679b44bf982003", value14);

        Object value15 = context.getValue("proxykey173");
        beans.put("io_vertx_mutiny_ext_web_Router_699a59409fb0af34fca1a238b17f88f025b00790", value15);

        Object value16 = context.getValue("proxykey169");
        beans.put("io_vertx_core_Vertx_74affa450965de1cd6a7217ce7ce0dbad2c16185", value16);

        Object value17 = context.getValue("proxykey117");
        beans.put("org_flywaydb_core_Flyway_cbbc080f106fe2834d687e35949c2c5375bd68e7", value17);

        Object value18 = context.getValue("proxykey177");
        beans.put("io_quarkus_scheduler_common_runtime_SchedulerContext_13d0105025376204c07ded01863131f2c70f0ef5", value18);

        // extraBeans reuses three key names from beans (AgroalDataSource, FlywayContainer and
        // Flyway) but fills them from proxykey103, proxykey113 and proxykey116. Putting both sets
        // into one HashMap would lose one value of each pair.
        HashMap extraBeans = new HashMap();

        Object value19 = context.getValue("proxykey113");
        extraBeans.put("io_quarkus_flyway_runtime_FlywayContainer_4151968dcfbc5a3877861f4d49a83cc056df3fa5", value19);

        Object value20 = context.getValue("proxykey103");
        extraBeans.put("io_agroal_api_AgroalDataSource_b025ea1f7c8a92103b148475dbc823e1f8730458", value20);

        Object value21 = context.getValue("proxykey116");
        extraBeans.put("org_flywaydb_core_Flyway_cbbc080f106fe2834d687e35949c2c5375bd68e7", value21);

        recorder.initRuntimeSupplierBeans(beans, extraBeans);
    }

    /**
     * Returns a new empty array on every call.
     */
    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
