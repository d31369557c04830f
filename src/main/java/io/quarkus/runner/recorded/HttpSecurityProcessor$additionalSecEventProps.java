/*
 * Startup step that builds an HttpSecurityRecorder from the quarkus.http runtime and build-time
 * mappings and stores its supplier of additional security event properties under proxykey19. It
 * keeps no state and reads nothing from the startup context.
 */
package io.quarkus.runner.recorded;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.VertxHttpBuildTimeConfig;
import io.quarkus.vertx.http.runtime.VertxHttpConfig;
import io.quarkus.vertx.http.runtime.security.HttpSecurityRecorder;
import io.smallrye.config.SmallRyeConfig;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * Puts the supplier of additional security event properties under proxykey19, which
 * registerSecurityInterceptors reads.
 */
public class HttpSecurityProcessor$additionalSecEventProps implements StartupTask {

    @Override
    public void deploy(StartupContext context) {
        context.setCurrentBuildStepName("HttpSecurityProcessor.additionalSecEventProps");
        deploy_0(context, $quarkus$createArray());
    }

    public void deploy_0(StartupContext context, Object[] capturedObjectsArray) {
        SmallRyeConfig config = (SmallRyeConfig) ConfigProvider.getConfig();
        // The runtime mapping goes in inside a RuntimeValue and the build-time mapping goes in
        // directly. HttpSecurityProcessor$initializeHttpSecurity builds its recorder the same way,
        // but as a separate instance, so the two steps share no recorder state.
        HttpSecurityRecorder recorder = new HttpSecurityRecorder(
                new RuntimeValue<>(config.getConfigMapping(VertxHttpConfig.class, "quarkus.http")),
                config.getConfigMapping(VertxHttpBuildTimeConfig.class, "quarkus.http"));
        context.putValue("proxykey19", recorder.createAdditionalSecEventPropsSupplier());
    }

    public Object[] $quarkus$createArray() {
        return new Object[] {};
    }
}
