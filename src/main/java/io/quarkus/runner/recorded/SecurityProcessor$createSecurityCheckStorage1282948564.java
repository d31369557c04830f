/*
 * Registers, at startup, which security check applies to each of 34 class-and-method entries, then
 * turns that list into one object kept in the startup context. deploy names the step and passes
 * control to deploy_0. deploy_0 makes a builder with SecurityCheckRecorder.newBuilder, stores it
 * under proxykey137, and adds one entry per method: declaring class name, method name, parameter
 * type names and a check read from the context. The gatherSecurityChecks task stores those checks
 * under keys proxykey120 to proxykey135, so that task must run first on the same context. The
 * finished result is stored under proxykey139.
 */
package io.quarkus.runner.recorded;

/**
 * Runs as one startup step and keeps no fields, so every value it reads or writes lives in the
 * StartupContext passed to deploy.
 */
public class SecurityProcessor$createSecurityCheckStorage1282948564 implements
        io.quarkus.runtime.StartupTask {

    @Override
    public void deploy(io.quarkus.runtime.StartupContext context) {
        // The step name is set on the shared context before any recorder call, so it is already in
        // place when deploy_0 runs.
        context.setCurrentBuildStepName("SecurityProcessor.createSecurityCheckStorage");
        // The argument array is built here and passed straight through; $quarkus$createArray
        // returns an empty one for this step.
        Object[] args = $quarkus$createArray();
        deploy_0(context, args);
    }

    /**
     * Every check this method uses is read from context by key. It therefore depends on
     * gatherSecurityChecks having stored those keys on this same context before it runs.
     */
    public void deploy_0(io.quarkus.runtime.StartupContext context, Object[] args) {
        // A fresh recorder is created for this step alone; the builder it makes is shared with
        // later code only through the context key, not through this local.
        io.quarkus.security.runtime.SecurityCheckRecorder recorder = new io.quarkus.security.runtime.SecurityCheckRecorder();

        // The builder is stored before any entry is added. Every addMethod call below fetches it
        // back from proxykey137, so all 34 entries go into this one builder, and proxykey139 is
        // made from it at the end.
        context.putValue("proxykey137", recorder.newBuilder());
        // Each entry names a method by its parameter type names as well as its name, so methods of
        // one class that share a name but differ in parameters are kept apart; here getTask takes
        // a single String.
        java.lang.String[] types1 = new java.lang.String[1];
        types1[0] = "java.lang.String";
        Object output1 = context.getValue("proxykey137");
        // proxykey132 holds rolesAllowed with the single role NODE, so getTask is open only to
        // callers with that role.
        Object param1 = context.getValue("proxykey132");
        // Each call pairs a class name, method name and parameter list with one SecurityCheck. The
        // RuntimeValue cast matches the type newBuilder returned, and the SecurityCheck cast
        // matches what gatherSecurityChecks stored under the key.
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output1,
                "eu.storware.osserver.controller.TaskController", "getTask", types1,
                (io.quarkus.security.spi.runtime.SecurityCheck) param1);
        java.lang.String[] types2 = new java.lang.String[2];
        types2[0] = "java.lang.String";
        // Parameter types outside the JDK are given by their fully qualified class names, as with
        // the request type here.
        types2[1] = "eu.storware.osserver.dto.DumpAllStoredPathsRequest";
        Object output2 = context.getValue("proxykey137");
        Object param2 = context.getValue("proxykey132");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output2,
                "eu.storware.osserver.controller.PurgeController", "dumpAllStoredPaths", types2,
                (io.quarkus.security.spi.runtime.SecurityCheck) param2);
        java.lang.String[] types3 = new java.lang.String[1];
        types3[0] = "java.lang.String";
        Object output3 = context.getValue("proxykey137");
        // proxykey134 is rolesAllowed with the single role AGENT. Every ProtectedObjectController
        // and MetadataDatabaseController entry uses it, as do next here, heartbeat and
        // checkAsyncJob.
        Object param3 = context.getValue("proxykey134");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output3,
                "eu.storware.osserver.controller.TaskController", "next", types3,
                (io.quarkus.security.spi.runtime.SecurityCheck) param3);
        java.lang.String[] types4 = new java.lang.String[2];
        types4[0] = "java.lang.String";
        // java.util.List appears by its raw class name, since the entry names parameter classes
        // only and carries no element type.
        types4[1] = "java.util.List";
        Object output4 = context.getValue("proxykey137");
        Object param4 = context.getValue("proxykey134");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output4,
                "eu.storware.osserver.controller.ProtectedObjectController", "transferFinished", types4,
                (io.quarkus.security.spi.runtime.SecurityCheck) param4);
        java.lang.String[] types5 = new java.lang.String[1];
        types5[0] = "java.lang.String";
        Object output5 = context.getValue("proxykey137");
        Object param5 = context.getValue("proxykey134");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output5,
                "eu.storware.osserver.controller.MetadataDatabaseController", "download", types5,
                (io.quarkus.security.spi.runtime.SecurityCheck) param5);
        java.lang.String[] types6 = new java.lang.String[1];
        types6[0] = "eu.storware.osserver.dto.ReRegisterRequest";
        Object output6 = context.getValue("proxykey137");
        // proxykey123 is a permitAll check, so reRegister needs no role. login, register and
        // loginNode below each get their own permitAll key as well (121, 122 and 120).
        Object param6 = context.getValue("proxykey123");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output6,
                "eu.storware.osserver.controller.AuthController", "reRegister", types6,
                (io.quarkus.security.spi.runtime.SecurityCheck) param6);
        java.lang.String[] types7 = new java.lang.String[1];
        types7[0] = "java.lang.String";
        Object output7 = context.getValue("proxykey137");
        Object param7 = context.getValue("proxykey132");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output7,
                "eu.storware.osserver.controller.TaskController", "delete", types7,
                (io.quarkus.security.spi.runtime.SecurityCheck) param7);
        java.lang.String[] types8 = new java.lang.String[2];
        types8[0] = "java.lang.String";
        types8[1] = "eu.storware.osserver.dto.TaskStateRequest";
        Object output8 = context.getValue("proxykey137");
        // updateState is the only entry on proxykey135, which is rolesAllowed with both NODE and
        // AGENT. A caller with either role passes here, while getTask, delete and create stay
        // NODE-only.
        Object param8 = context.getValue("proxykey135");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output8,
                "eu.storware.osserver.controller.TaskController", "updateState", types8,
                (io.quarkus.security.spi.runtime.SecurityCheck) param8);
        java.lang.String[] types9 = new java.lang.String[5];
        types9[0] = "java.lang.String";
        types9[1] = "java.lang.String";
        types9[2] = "eu.storware.osserver.enums.FilterObjects";
        // Primitive parameters are written by their Java keyword; here both of the last two
        // parameters of getChildren are long.
        types9[3] = "long";
        types9[4] = "long";
        Object output9 = context.getValue("proxykey137");
        Object param9 = context.getValue("proxykey134");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output9,
                "eu.storware.osserver.controller.ProtectedObjectController", "getChildren", types9,
                (io.quarkus.security.spi.runtime.SecurityCheck) param9);
        java.lang.String[] types10 = new java.lang.String[1];
        types10[0] = "eu.storware.osserver.dto.CreateTaskRequest";
        Object output10 = context.getValue("proxykey137");
        // TaskController.create takes only a request object and is limited to NODE callers through
        // proxykey132.
        Object param10 = context.getValue("proxykey132");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output10,
                "eu.storware.osserver.controller.TaskController", "create", types10,
                (io.quarkus.security.spi.runtime.SecurityCheck) param10);
        java.lang.String[] types11 = new java.lang.String[1];
        types11[0] = "java.lang.String";
        Object output11 = context.getValue("proxykey137");
        Object param11 = context.getValue("proxykey134");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output11,
                "eu.storware.osserver.controller.AgentController", "heartbeat", types11,
                (io.quarkus.security.spi.runtime.SecurityCheck) param11);
        java.lang.String[] types12 = new java.lang.String[1];
        types12[0] = "java.lang.String";
        Object output12 = context.getValue("proxykey137");
        Object param12 = context.getValue("proxykey134");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output12,
                "eu.storware.osserver.controller.ProtectedObjectController", "restoreMetadata", types12,
                (io.quarkus.security.spi.runtime.SecurityCheck) param12);
        java.lang.String[] types13 = new java.lang.String[2];
        types13[0] = "java.lang.String";
        types13[1] = "java.util.List";
        Object output13 = context.getValue("proxykey137");
        Object param13 = context.getValue("proxykey134");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output13,
                "eu.storware.osserver.controller.ProtectedObjectController", "backupMetadata", types13,
                (io.quarkus.security.spi.runtime.SecurityCheck) param13);
        java.lang.String[] types14 = new java.lang.String[4];
        types14[0] = "java.lang.String";
        types14[1] = "java.lang.String";
        types14[2] = "java.lang.String";
        // [B is the name Class.getName gives for byte[], so backupTransfer's fourth parameter is a
        // byte array and its first three are Strings.
        types14[3] = "[B";
        Object output14 = context.getValue("proxykey137");
        Object param14 = context.getValue("proxykey134");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output14,
                "eu.storware.osserver.controller.ProtectedObjectController", "backupTransfer", types14,
                (io.quarkus.security.spi.runtime.SecurityCheck) param14);
        // A zero-length array marks a method that takes no parameters, as allFinished does here.
        java.lang.String[] types15 = new java.lang.String[0];
        Object output15 = context.getValue("proxykey137");
        Object param15 = context.getValue("proxykey132");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output15,
                "eu.storware.osserver.controller.TaskController", "allFinished", types15,
                (io.quarkus.security.spi.runtime.SecurityCheck) param15);
        java.lang.String[] types16 = new java.lang.String[2];
        types16[0] = "java.lang.String";
        types16[1] = "eu.storware.osserver.dto.BackupTaskProgressRequest";
        Object output16 = context.getValue("proxykey137");
        // updateBackupTaskProgress, and updateRestoreTaskProgress further down, use the AGENT-only
        // check, unlike updateState, which also lets NODE callers in.
        Object param16 = context.getValue("proxykey134");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output16,
                "eu.storware.osserver.controller.TaskController", "updateBackupTaskProgress", types16,
                (io.quarkus.security.spi.runtime.SecurityCheck) param16);
        java.lang.String[] types17 = new java.lang.String[1];
        types17[0] = "eu.storware.osserver.auth.node.infrastructure.web.beans.LoginNodeRequest";
        Object output17 = context.getValue("proxykey137");
        // loginNode on AuthNodeController gets proxykey120, a permitAll check, so it can be
        // reached without any role.
        Object param17 = context.getValue("proxykey120");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output17,
                "eu.storware.osserver.auth.node.infrastructure.web.AuthNodeController", "loginNode", types17,
                (io.quarkus.security.spi.runtime.SecurityCheck) param17);
        java.lang.String[] types18 = new java.lang.String[1];
        types18[0] = "eu.storware.osserver.dto.LoginRequest";
        Object output18 = context.getValue("proxykey137");
        Object param18 = context.getValue("proxykey121");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output18,
                "eu.storware.osserver.controller.AuthController", "login", types18,
                (io.quarkus.security.spi.runtime.SecurityCheck) param18);
        java.lang.String[] types19 = new java.lang.String[2];
        types19[0] = "java.lang.String";
        types19[1] = "java.lang.String";
        Object output19 = context.getValue("proxykey137");
        Object param19 = context.getValue("proxykey134");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output19,
                "eu.storware.osserver.controller.ProtectedObjectController", "cancelFileTransfer", types19,
                (io.quarkus.security.spi.runtime.SecurityCheck) param19);
        java.lang.String[] types20 = new java.lang.String[0];
        Object output20 = context.getValue("proxykey137");
        // Every FeatureToggleController entry, list and update included, uses proxykey132, so only
        // callers with the NODE role get through.
        Object param20 = context.getValue("proxykey132");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output20,
                "eu.storware.osserver.controller.FeatureToggleController", "list", types20,
                (io.quarkus.security.spi.runtime.SecurityCheck) param20);
        java.lang.String[] types21 = new java.lang.String[2];
        types21[0] = "java.lang.String";
        types21[1] = "java.util.List";
        Object output21 = context.getValue("proxykey137");
        Object param21 = context.getValue("proxykey134");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output21,
                "eu.storware.osserver.controller.ProtectedObjectController", "backupDirectory", types21,
                (io.quarkus.security.spi.runtime.SecurityCheck) param21);
        java.lang.String[] types22 = new java.lang.String[2];
        types22[0] = "java.lang.String";
        types22[1] = "java.lang.String";
        Object output22 = context.getValue("proxykey137");
        Object param22 = context.getValue("proxykey134");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output22,
                "eu.storware.osserver.controller.ProtectedObjectController", "getObject", types22,
                (io.quarkus.security.spi.runtime.SecurityCheck) param22);
        java.lang.String[] types23 = new java.lang.String[2];
        types23[0] = "java.lang.String";
        types23[1] = "java.lang.String";
        Object output23 = context.getValue("proxykey137");
        Object param23 = context.getValue("proxykey134");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output23,
                "eu.storware.osserver.controller.ProtectedObjectController", "deleteProtectedObjectAsync",
                types23,
                (io.quarkus.security.spi.runtime.SecurityCheck) param23);
        java.lang.String[] types24 = new java.lang.String[1];
        types24[0] = "eu.storware.osserver.featuretoggle.manager.usecase.FeatureToggle";
        Object output24 = context.getValue("proxykey137");
        Object param24 = context.getValue("proxykey132");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output24,
                "eu.storware.osserver.controller.FeatureToggleController", "mapToFeatureToggleResponse",
                types24,
                (io.quarkus.security.spi.runtime.SecurityCheck) param24);
        java.lang.String[] types25 = new java.lang.String[1];
        types25[0] = "java.lang.String";
        Object output25 = context.getValue("proxykey137");
        Object param25 = context.getValue("proxykey134");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output25,
                "eu.storware.osserver.controller.MetadataDatabaseController", "prepare", types25,
                (io.quarkus.security.spi.runtime.SecurityCheck) param25);
        java.lang.String[] types26 = new java.lang.String[2];
        types26[0] = "java.lang.String";
        types26[1] = "eu.storware.osserver.dto.UpdateFeatureToggleRequest";
        Object output26 = context.getValue("proxykey137");
        Object param26 = context.getValue("proxykey132");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output26,
                "eu.storware.osserver.controller.FeatureToggleController", "update", types26,
                (io.quarkus.security.spi.runtime.SecurityCheck) param26);
        java.lang.String[] types27 = new java.lang.String[0];
        Object output27 = context.getValue("proxykey137");
        Object param27 = context.getValue("proxykey132");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output27,
                "eu.storware.osserver.controller.PurgeController", "<clinit>", types27,
                (io.quarkus.security.spi.runtime.SecurityCheck) param27);
        java.lang.String[] types28 = new java.lang.String[1];
        types28[0] = "java.lang.String";
        Object output28 = context.getValue("proxykey137");
        Object param28 = context.getValue("proxykey134");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output28,
                "eu.storware.osserver.controller.MetadataDatabaseController", "release", types28,
                (io.quarkus.security.spi.runtime.SecurityCheck) param28);
        java.lang.String[] types29 = new java.lang.String[2];
        types29[0] = "java.lang.String";
        types29[1] = "java.lang.String";
        Object output29 = context.getValue("proxykey137");
        Object param29 = context.getValue("proxykey134");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output29,
                "eu.storware.osserver.controller.ProtectedObjectController", "deleteProtectedObject",
                types29,
                (io.quarkus.security.spi.runtime.SecurityCheck) param29);
        java.lang.String[] types30 = new java.lang.String[1];
        types30[0] = "eu.storware.osserver.dto.RegisterRequest";
        Object output30 = context.getValue("proxykey137");
        // register, like login and reRegister, is mapped to a permitAll key. Callers therefore
        // reach these AuthController methods before they hold any role.
        Object param30 = context.getValue("proxykey122");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output30,
                "eu.storware.osserver.controller.AuthController", "register", types30,
                (io.quarkus.security.spi.runtime.SecurityCheck) param30);
        java.lang.String[] types31 = new java.lang.String[2];
        types31[0] = "java.lang.String";
        types31[1] = "eu.storware.osserver.dto.RestoreTaskProgressRequest";
        Object output31 = context.getValue("proxykey137");
        Object param31 = context.getValue("proxykey134");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output31,
                "eu.storware.osserver.controller.TaskController", "updateRestoreTaskProgress", types31,
                (io.quarkus.security.spi.runtime.SecurityCheck) param31);
        java.lang.String[] types32 = new java.lang.String[4];
        types32[0] = "java.lang.String";
        types32[1] = "java.lang.String";
        types32[2] = "java.lang.String";
        types32[3] = "java.lang.String";
        Object output32 = context.getValue("proxykey137");
        Object param32 = context.getValue("proxykey134");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output32,
                "eu.storware.osserver.controller.ProtectedObjectController", "restoreTransfer", types32,
                (io.quarkus.security.spi.runtime.SecurityCheck) param32);
        java.lang.String[] types33 = new java.lang.String[0];
        Object output33 = context.getValue("proxykey137");
        Object param33 = context.getValue("proxykey132");
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output33,
                "eu.storware.osserver.controller.FeatureToggleController", "<clinit>", types33,
                (io.quarkus.security.spi.runtime.SecurityCheck) param33);
        java.lang.String[] types34 = new java.lang.String[1];
        types34[0] = "java.lang.String";
        Object output34 = context.getValue("proxykey137");
        Object param34 = context.getValue("proxykey134");
        // checkAsyncJob is the last entry added; like heartbeat, it is limited to the AGENT role.
        recorder.addMethod(
                (io.quarkus.runtime.RuntimeValue) output34,
                "eu.storware.osserver.controller.AsyncController", "checkAsyncJob", types34,
                (io.quarkus.security.spi.runtime.SecurityCheck) param34);
        // create is called only after all 34 addMethod calls, so the object stored under
        // proxykey139 is built from the complete builder. Any task that reads proxykey139 has to
        // run after this one.
        context.putValue("proxykey139", recorder.create((io.quarkus.runtime.RuntimeValue) context
                .getValue("proxykey137")));

    }

    /**
     * Returns a new empty array on each call; it supplies the args value that deploy passes to
     * deploy_0.
     */
    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
