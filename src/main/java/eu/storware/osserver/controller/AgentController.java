/*
 * Lets an agent report that it is alive by stamping its row's last_seen with the database clock.
 */
package eu.storware.osserver.controller;

import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;

@Path("/agents")
public class AgentController {

    /** Records that the agent was seen now. */
    @POST
    @Path("/{agentId}/heartbeat")
    public void heartbeat(@PathParam("agentId") String agentId) {
        // An update count of zero means no agent row has this id, which becomes 404.
        if (Database.update("UPDATE agent SET last_seen = CURRENT_TIMESTAMP WHERE id = ?", agentId) == 0) {
            throw new NotFoundException();
        }
    }
}
