/*
 * Supplies ArC with its complete bean list. Most beans are thin wrappers whose instance comes, on
 * first use, from the function ArcRecorder holds under the bean's id. That function therefore only
 * has to exist by creation time, not when the container starts. Four beans are built here
 * directly, by calling constructors or producers and setting fields by reflection. Every bean is a
 * singleton served through the container's Singleton context, and destroy closes any instance that
 * is AutoCloseable.
 */
package io.quarkus.runner;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.quarkus.arc.ActiveResult;
import io.quarkus.arc.Arc;
import io.quarkus.arc.Components;
import io.quarkus.arc.ComponentsProvider;
import io.quarkus.arc.CurrentContextFactory;
import io.quarkus.arc.InjectableBean;
import io.quarkus.arc.InterceptionProxy;
import io.quarkus.arc.SyntheticCreationalContext;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.jackson.ObjectMapperCustomizer;
import io.quarkus.jackson.runtime.ConfigurationCustomizer;
import io.quarkus.jackson.runtime.JacksonBuildTimeConfig;
import io.quarkus.jackson.runtime.JacksonSupport;
import io.quarkus.jackson.runtime.ObjectMapperProducer;
import io.quarkus.netty.BossEventLoopGroup;
import io.quarkus.netty.MainEventLoopGroup;
import io.quarkus.runtime.annotations.CommandLineArguments;
import io.quarkus.smallrye.context.runtime.SmallRyeContextPropagationProvider;
import io.quarkus.smallrye.openapi.runtime.OpenApiDocumentService;
import io.quarkus.virtual.threads.VirtualThreads;
import io.smallrye.config.SmallRyeConfig;
import io.smallrye.context.SmallRyeThreadContext;

import jakarta.enterprise.context.BeforeDestroyed;
import jakarta.enterprise.context.Destroyed;
import jakarta.enterprise.context.Initialized;
import jakarta.enterprise.context.spi.CreationalContext;
import jakarta.enterprise.inject.Any;
import jakarta.enterprise.inject.Default;
import jakarta.enterprise.inject.Instance;
import jakarta.enterprise.inject.literal.NamedLiteral;
import jakarta.enterprise.util.AnnotationLiteral;
import jakarta.enterprise.util.TypeLiteral;
import jakarta.inject.Named;
import jakarta.inject.Singleton;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import javax.sql.DataSource;

import org.eclipse.microprofile.config.ConfigProvider;
import org.eclipse.microprofile.context.ThreadContext;

/**
 * The bean registry a Quarkus build would generate: one singleton bean per id that
 * SyntheticBeansProcessor.initStatic and initRuntime register, whose instance is made by the
 * function ArcRecorder holds under that id, plus the few class and producer beans that the jobs need: the
 * OpenAPI document service, the ObjectMapper with Quarkus's configuration customizer, and the
 * ThreadContext.
 */
public class SyntheticComponentsProvider implements ComponentsProvider {

    static final class AnyLiteral extends AnnotationLiteral<Any> implements Any {
    }

    static final class DefaultLiteral extends AnnotationLiteral<Default> implements Default {
    }

    static final class CommandLineArgumentsLiteral extends AnnotationLiteral<CommandLineArguments>
            implements CommandLineArguments {
    }

    /**
     * Builds the beans and qualifier names the container resolves against; currentContextFactory
     * is not used.
     */
    @Override
    public Components getComponents(CurrentContextFactory currentContextFactory) {
        // One Default literal is shared by every bean qualified as default.
        Default byDefault = new DefaultLiteral();
        // Wrapped in an ArrayList because List.of is immutable and four more beans are added
        // below. The two EventLoopGroup beans share a type and differ only by the Boss and Main
        // qualifiers. The datasource bean also gets DataSource as an extra type, so plain
        // DataSource injection finds it.
        List<InjectableBean<?>> beans = new ArrayList<>(List.of(
                synthetic("jakarta_validation_Validator_cc4ad66a17b1613cb2f3c90cebaea03765ed7c62", byDefault),
                synthetic("io_quarkus_security_runtime_interceptor_SecurityConstrainer_ec7500e1346eec0fcbb23e01b9726e9c807a0fe7", byDefault),
                synthetic("io_quarkus_security_spi_runtime_SecurityCheckStorage_8e218ad25c9b826390c6f8810253ca0ed89fa2fc", byDefault),
                synthetic("org_hibernate_validator_HibernateValidatorFactory_0a13438860acd148012034c1912c5ef4d51b8873",
                        NamedLiteral.of("quarkus-hibernate-validator-factory")),
                synthetic("io_quarkus_jackson_runtime_JacksonSupport_56c398dc3fd5ab91aef6017dac718758e82b45da", byDefault),
                synthetic("io_netty_channel_EventLoopGroup_06abb04b8d3bf6733527a55687d18606021e7fd3", BossEventLoopGroup.Literal.INSTANCE),
                synthetic("io_quarkus_tls_TlsConfigurationRegistry_c3690e7f4866a79befda78c4c24a5b11fe6d5e3a", byDefault),
                synthetic("java_lang_Object_b49eef409da9bd88621c260e1a58c4aaaa2f771a", new CommandLineArgumentsLiteral()),
                synthetic("io_vertx_ext_web_Router_c4b5b978284772a5145c279f1fc79bbfdf406675", byDefault),
                synthetic("io_quarkus_value_registry_ValueRegistry_70832a9fe79dea83f84eed026d6a333ef3afc854", byDefault),
                synthetic("io_agroal_api_AgroalDataSource_b025ea1f7c8a92103b148475dbc823e1f8730458", byDefault, DataSource.class),
                synthetic("java_util_concurrent_ExecutorService_5c890da2586422cd5c2dcc05d69bab75eda938b4", VirtualThreads.Literal.INSTANCE),
                synthetic("io_quarkus_vertx_http_runtime_security_BasicAuthenticationMechanism_5d8cd432eb19b071245394468a24fceab684333e", byDefault),
                synthetic("io_smallrye_context_SmallRyeManagedExecutor_c8a6ee336643116a9fee059a268fd28fbb8024a8", byDefault),
                synthetic("io_quarkus_agroal_runtime_AgroalDataSourceSupport_347068e313f91775d62fdb7a08244b466149d415", byDefault),
                synthetic("io_netty_channel_EventLoopGroup_67c518110073b27accf75cf9340a9d4b218043d8", MainEventLoopGroup.Literal.INSTANCE),
                synthetic("java_util_concurrent_ScheduledExecutorService_1b99e1c346b34659814e428c17b35c11784b2a51", byDefault),
                synthetic("io_quarkus_flyway_runtime_FlywayContainer_4151968dcfbc5a3877861f4d49a83cc056df3fa5", byDefault),
                synthetic("io_quarkus_datasource_runtime_DataSourceSupport_f2cd6de2f5ebdf7a97f46dda37f1938b9d43bde4", byDefault),
                synthetic("io_quarkus_vertx_http_HttpServer_7f423cd22fab98f7d1ad994ff7679b44bf982003", byDefault),
                synthetic("io_vertx_mutiny_ext_web_Router_699a59409fb0af34fca1a238b17f88f025b00790", byDefault),
                synthetic("io_vertx_core_Vertx_74affa450965de1cd6a7217ce7ce0dbad2c16185", byDefault),
                synthetic("org_flywaydb_core_Flyway_cbbc080f106fe2834d687e35949c2c5375bd68e7", byDefault),
                synthetic("io_quarkus_scheduler_common_runtime_SchedulerContext_13d0105025376204c07ded01863131f2c70f0ef5", byDefault)));
        // Class beans in the build; their injected fields are set by hand here.
        beans.add(new Bean("io_quarkus_smallrye_openapi_runtime_OpenApiDocumentService",
                c -> inject(new OpenApiDocumentService(), "config", ConfigProvider.getConfig()),
                Set.of(OpenApiDocumentService.class, Object.class), Set.of(byDefault, new AnyLiteral())));
        // ConfigurationCustomizer gets two fields: the JacksonSupport bean, resolved when this
        // bean is created, and the Jackson build-time mapping from the global config. Its only
        // type besides Object is ObjectMapperCustomizer, which is how the ObjectMapper bean's
        // select finds it. inject returns its bean, so the two calls nest.
        beans.add(new Bean("io_quarkus_jackson_runtime_ConfigurationCustomizer",
                c -> inject(inject(new ConfigurationCustomizer(), "jacksonSupport",
                        c.getInjectedReference(JacksonSupport.class)), "jacksonBuildTimeConfig",
                        ConfigProvider.getConfig().unwrap(SmallRyeConfig.class).getConfigMapping(JacksonBuildTimeConfig.class)),
                Set.of(ObjectMapperCustomizer.class, Object.class), Set.of(byDefault, new AnyLiteral())));
        // The ObjectMapper producer's bean: the JSON body reader and writer use it.
        beans.add(new Bean("com_fasterxml_jackson_databind_ObjectMapper",
                c -> new ObjectMapperProducer().objectMapper(Arc.container().select(ObjectMapperCustomizer.class)),
                Set.of(ObjectMapper.class, Object.class), Set.of(byDefault, new AnyLiteral())));
        // The thread context producer's bean, which the SmallRyeManagedExecutor bean runs its tasks with.
        beans.add(new Bean("org_eclipse_microprofile_context_ThreadContext",
                c -> new SmallRyeContextPropagationProvider().getAllThreadContext(),
                Set.of(ThreadContext.class, SmallRyeThreadContext.class, Object.class), Set.of(byDefault, new AnyLiteral())));
        // Names of the annotation types the container treats as qualifiers: the CDI built-ins,
        // including the Initialized, BeforeDestroyed and Destroyed event ones, plus each custom
        // qualifier used on the beans above.
        Set<String> qualifiers = Set.of(Any.class.getName(), Default.class.getName(), Named.class.getName(),
                Initialized.class.getName(), BeforeDestroyed.class.getName(), Destroyed.class.getName(),
                BossEventLoopGroup.class.getName(), MainEventLoopGroup.class.getName(),
                VirtualThreads.class.getName(), CommandLineArguments.class.getName());
        // Only the bean list and the qualifier names are filled; every other argument is empty.
        return new Components(beans, List.of(), List.of(), Set.of(), Map.of(), List::of, Map.of(), qualifiers,
                Map.of());
    }

    /**
     * Sets one field by reflection and returns the same bean so calls can chain. getDeclaredField
     * looks only at the bean's own class, not its superclasses, so the field must be declared
     * there; a missing field becomes an IllegalStateException.
     */
    static <T> T inject(T bean, String field, Object value) {
        try {
            var declared = bean.getClass().getDeclaredField(field);
            // Lets a private or otherwise inaccessible field be written.
            declared.setAccessible(true);
            declared.set(bean, value);
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A bean whose type is named by its id, less the hash; extra types come after the qualifier. */
    static Bean synthetic(String id, Annotation qualifier, Class<?>... extraTypes) {
        // A mutable set, since extraTypes may be empty and Object and the derived class are added
        // next.
        Set<Type> types = new HashSet<>(List.of(extraTypes));
        types.add(Object.class);
        try {
            // The type is the id up to its last underscore, with the remaining underscores turned
            // to dots: the Vertx bean's id gives io.vertx.core.Vertx. A name that loads no class
            // stops startup with IllegalStateException.
            types.add(Class.forName(id.substring(0, id.lastIndexOf('_')).replace('_', '.')));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // As CDI has it, a bean qualified only by @Named is @Default too.
        Set<Annotation> qualifiers = qualifier instanceof Named
                ? Set.of(qualifier, new DefaultLiteral(), new AnyLiteral())
                : Set.of(qualifier, new AnyLiteral());
        // The provider is looked up when the bean is created, not now, so a function registered by
        // SyntheticBeansProcessor.initRuntime after the container starts is still found. Through
        // the @Named branch, the validator factory bean is both named and the default
        // HibernateValidatorFactory.
        return new Bean(id, c -> ArcRecorder.syntheticBeanProviders.get(id).apply(c), types, qualifiers);
    }

    /**
     * Serves both kinds of bean. Id, creator, types and qualifiers are fixed at construction, and
     * every instance reports itself as a synthetic singleton whose bean class is
     * SyntheticComponentsProvider.
     */
    static final class Bean implements InjectableBean<Object> {
        final String id;
        final Function<SyntheticCreationalContext<?>, ?> creator;
        final Set<Type> types;
        final Set<Annotation> qualifiers;

        Bean(String id, Function<SyntheticCreationalContext<?>, ?> creator, Set<Type> types,
                Set<Annotation> qualifiers) {
            this.id = id;
            this.creator = creator;
            this.types = types;
            this.qualifiers = qualifiers;
        }

        @Override
        public String getIdentifier() {
            return id;
        }

        @Override
        public Kind getKind() {
            return Kind.SYNTHETIC;
        }

        @Override
        public Class<? extends Annotation> getScope() {
            return Singleton.class;
        }

        @Override
        public Set<Type> getTypes() {
            return types;
        }

        @Override
        public Set<Annotation> getQualifiers() {
            return qualifiers;
        }

        @Override
        public Class<?> getBeanClass() {
            return SyntheticComponentsProvider.class;
        }

        @Override
        public ActiveResult checkActive() {
            // A bean with no registered active check is always active; otherwise the registered
            // supplier decides on each call.
            var check = ArcRecorder.syntheticBeanCheckActive.get(id);
            return check == null ? ActiveResult.active() : check.get();
        }

        @Override
        public Object create(CreationalContext<Object> creationalContext) {
            // Wraps ArC's creational context so a creator can resolve injected references from the
            // container.
            return creator.apply(new Context(creationalContext));
        }

        /** Closes what can be closed (the datasource, the validator factory) when the container stops. */
        @Override
        public void destroy(Object instance, CreationalContext<Object> creationalContext) {
            // Instances that are not closeable are left alone; a failing close surfaces as
            // IllegalStateException.
            if (instance instanceof AutoCloseable closeable) {
                try {
                    closeable.close();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        @Override
        public Object get(CreationalContext<Object> creationalContext) {
            // Goes through the Singleton context, which runs create once and hands back the same
            // instance on later calls.
            return Arc.container().getActiveContext(Singleton.class).get(this, creationalContext);
        }
    }

    /** Resolves a synthetic bean's injected references from the container. */
    record Context(CreationalContext<Object> delegate) implements SyntheticCreationalContext<Object> {

        @Override
        public Map<String, Object> getParams() {
            // No parameters are ever supplied, so a creator that reads params sees an empty map.
            return Map.of();
        }

        @Override
        public <R> R getInjectedReference(Class<R> type, Annotation... qualifiers) {
            // Resolves at once through get(), so the referenced bean is created now if it does not
            // exist yet.
            return Arc.container().select(type, qualifiers).get();
        }

        @Override
        public <R> R getInjectedReference(TypeLiteral<R> type, Annotation... qualifiers) {
            // A request for Instance<X> returns the lazy handle for X instead of a resolved bean;
            // only the first type argument is used, and it must be a plain class for the cast to
            // hold.
            if (type.getType() instanceof ParameterizedType parameterized && parameterized.getRawType() == Instance.class) {
                return (R) Arc.container().select((Class<?>) parameterized.getActualTypeArguments()[0], qualifiers);
            }
            return Arc.container().select(type, qualifiers).get();
        }

        @Override
        public <R> InterceptionProxy<R> getInterceptionProxy() {
            // Interception proxies are not offered; a creator asking for one fails.
            throw new UnsupportedOperationException();
        }

        @Override
        public void push(Object incompleteInstance) {
            // Tracking of incomplete instances, and their release, stay with ArC's own creational
            // context.
            delegate.push(incompleteInstance);
        }

        @Override
        public void release() {
            delegate.release();
        }
    }
}
