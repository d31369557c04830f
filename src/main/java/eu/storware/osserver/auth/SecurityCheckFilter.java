/*
 * Runs as a JAX-RS request filter before each resource method. It finds the Java method the
 * request is routed to, asks the SecurityCheckStorage bean for the check registered for that
 * method, and applies that check to the caller's identity. Requests to methods with no check pass
 * untouched. A failed check aborts the request with an empty 401 or 403 response, so the
 * controller is never reached.
 */
package eu.storware.osserver.auth;

import io.quarkus.arc.Arc;
import io.quarkus.security.ForbiddenException;
import io.quarkus.security.UnauthorizedException;
import io.quarkus.security.identity.SecurityIdentity;
import io.quarkus.security.runtime.QuarkusSecurityIdentity;
import io.quarkus.security.spi.runtime.MethodDescription;
import io.quarkus.security.spi.runtime.SecurityCheck;
import io.quarkus.security.spi.runtime.SecurityCheckStorage;
import io.quarkus.vertx.http.runtime.security.QuarkusHttpUser;
import io.vertx.ext.web.RoutingContext;

import jakarta.ws.rs.container.ContainerRequestContext;
import jakarta.ws.rs.container.ContainerRequestFilter;
import jakarta.ws.rs.core.Response;
import jakarta.ws.rs.ext.Provider;

import java.lang.reflect.Method;

import org.jboss.resteasy.reactive.server.core.ResteasyReactiveRequestContext;
import org.jboss.resteasy.reactive.server.spi.ResteasyReactiveContainerRequestContext;

/**
 * Before a controller method runs, applies the check that the SecurityCheckStorage bean holds for
 * it to the caller's identity: none on a role-limited method gives 401, the wrong role 403.
 */
@Provider
public class SecurityCheckFilter implements ContainerRequestFilter {

    @Override
    public void filter(ContainerRequestContext requestContext) {
        // The casts rely on RESTEasy Reactive being the server, because only its inner request
        // context exposes the matched resource method.
        ResteasyReactiveRequestContext request = (ResteasyReactiveRequestContext) ((ResteasyReactiveContainerRequestContext) requestContext)
                .getServerRequestContext();
        Method method = request.getResteasyReactiveResourceInfo().getMethod();
        SecurityCheck check = Arc.container().instance(SecurityCheckStorage.class).get()
                .getSecurityCheck(MethodDescription.ofMethod(method));
        if (check == null) {
            return;
        }
        // A caller that the HTTP layer did not authenticate gets an anonymous identity, so the
        // check always receives an identity rather than null, and that identity has no roles.
        SecurityIdentity identity = request.serverRequest().unwrap(RoutingContext.class).user() instanceof QuarkusHttpUser user
                ? user.getSecurityIdentity()
                : QuarkusSecurityIdentity.builder().setAnonymous(true).build();
        try {
            // No method arguments are passed, so any check that looks at arguments sees an empty
            // array.
            check.apply(identity, method, new Object[0]);
        } catch (UnauthorizedException e) {
            requestContext.abortWith(Response.status(Response.Status.UNAUTHORIZED).build());
        } catch (ForbiddenException e) {
            requestContext.abortWith(Response.status(Response.Status.FORBIDDEN).build());
        }
    }
}
