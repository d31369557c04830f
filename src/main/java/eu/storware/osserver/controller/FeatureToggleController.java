/*
 * Lists the stored feature toggles by name and sets one by name, inserting it when absent. Each
 * value passes through a FeatureToggle before it becomes the response.
 */
package eu.storware.osserver.controller;

import eu.storware.osserver.dto.FeatureToggleResponse;
import eu.storware.osserver.dto.UpdateFeatureToggleRequest;
import eu.storware.osserver.featuretoggle.manager.usecase.FeatureToggle;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;

import java.util.List;

import org.jboss.logging.Logger;

@Path("/feature-toggles")
public class FeatureToggleController {

    private static final Logger LOG = Logger.getLogger(FeatureToggleController.class);

    @GET
    public List<FeatureToggleResponse> list() {
        // Rows come back sorted by name, so the list order is stable between calls.
        return Database.query("SELECT name, enabled FROM feature_toggle ORDER BY name",
                row -> mapToFeatureToggleResponse(new FeatureToggle(row.getString(1), row.getBoolean(2))));
    }

    /** Sets the toggle, creating it when it is new. */
    @PUT
    @Path("/{name}")
    public FeatureToggleResponse update(@PathParam("name") String name, UpdateFeatureToggleRequest request) {
        // Only the body is validated; the name comes from the path as given.
        FeatureToggle toggle = new FeatureToggle(name, Database.valid(request).enabled());
        // MERGE with KEY (name) updates the row with that name or inserts one, so repeated PUTs of
        // the same name keep a single row.
        Database.update("MERGE INTO feature_toggle (name, enabled) KEY (name) VALUES (?, ?)", name, toggle.enabled());
        LOG.infof("Feature toggle %s is now %s", name, toggle.enabled() ? "on" : "off");
        return mapToFeatureToggleResponse(toggle);
    }

    private FeatureToggleResponse mapToFeatureToggleResponse(FeatureToggle toggle) {
        return new FeatureToggleResponse(toggle.name(), toggle.enabled());
    }
}
