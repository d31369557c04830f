/*
 * Startup step that registers the Hibernate Validator factory and Validator bean functions. It
 * names the nine request DTO classes that carry constraints and the two constraint annotations
 * they use. It passes both sets, with the locales and validator build-time mappings, to a
 * HibernateValidatorRecorder, then stores the factory function under proxykey148 and the validator
 * function under proxykey149.
 */
package io.quarkus.runner.recorded;

import eu.storware.osserver.auth.node.infrastructure.web.beans.LoginNodeRequest;
import eu.storware.osserver.dto.CreateTaskRequest;
import eu.storware.osserver.dto.LoginRequest;
import eu.storware.osserver.dto.MetadataEntry;
import eu.storware.osserver.dto.ObjectEntry;
import eu.storware.osserver.dto.ReRegisterRequest;
import eu.storware.osserver.dto.RegisterRequest;
import eu.storware.osserver.dto.TaskStateRequest;
import eu.storware.osserver.dto.UpdateFeatureToggleRequest;
import io.quarkus.hibernate.validator.runtime.HibernateValidatorBuildTimeConfig;
import io.quarkus.hibernate.validator.runtime.HibernateValidatorRecorder;
import io.quarkus.runtime.LocalesBuildTimeConfig;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.smallrye.config.SmallRyeConfig;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Puts the HibernateValidatorFactory (proxykey148) and Validator (proxykey149) bean functions in
 * the context for initStatic. The classes and constraints listed are those the build finds on the
 * request bodies.
 */
public class HibernateValidatorProcessor$validator implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        // The recorded name is HibernateValidatorProcessor.build, not the class's own suffix, so
        // errors from this step are reported under that name.
        context.setCurrentBuildStepName("HibernateValidatorProcessor.build");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        SmallRyeConfig config = (SmallRyeConfig) ConfigProvider.getConfig();
        HibernateValidatorRecorder recorder = new HibernateValidatorRecorder();
        // Set.of throws IllegalArgumentException on a duplicate element, so listing a class twice
        // fails the step; copying into a HashSet hands the recorder a mutable set.
        Set<Class<?>> classes = new HashSet<>(Set.of(RegisterRequest.class, LoginRequest.class, ReRegisterRequest.class,
                LoginNodeRequest.class, CreateTaskRequest.class, TaskStateRequest.class, ObjectEntry.class,
                MetadataEntry.class, UpdateFeatureToggleRequest.class));
        // Only NotBlank and NotNull are named; a new constraint annotation on these classes has to
        // be added to this set as well.
        Set<String> constraints = new HashSet<>(Set.of("jakarta.validation.constraints.NotBlank",
                "jakarta.validation.constraints.NotNull"));
        context.putValue("proxykey148", recorder.hibernateValidatorFactory(classes, constraints, new HashSet<>(), false,
                Optional.empty(), config.getConfigMapping(LocalesBuildTimeConfig.class, "quarkus"),
                config.getConfigMapping(HibernateValidatorBuildTimeConfig.class, "quarkus.hibernate-validator")));
        // The validator is tied to its factory only through this string name, not through the
        // value stored under proxykey148.
        context.putValue("proxykey149", recorder.hibernateValidator("quarkus-hibernate-validator-factory"));
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
