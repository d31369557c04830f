/*
 * Returns, in path order, every stored entry path of one protected object that begins with the
 * requested prefix, and logs how many there were.
 */
package eu.storware.osserver.controller;

import eu.storware.osserver.dto.DumpAllStoredPathsRequest;

import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;

import java.util.List;

import org.jboss.logging.Logger;

@Path("/purge/{id}")
public class PurgeController {

    private static final Logger LOG = Logger.getLogger(PurgeController.class);

    /** Every path stored for the protected object, by path. */
    @POST
    @Path("/stored-paths")
    public List<String> dumpAllStoredPaths(@PathParam("id") String id, DumpAllStoredPathsRequest request) {
        // A null prefix becomes the empty string; LEFT(path, 0) = '' holds for every row, so then
        // all paths are returned.
        String prefix = Database.valid(request).prefix() == null ? "" : request.prefix();
        List<String> paths = Database.query("SELECT path FROM object_entry WHERE object_id = ? AND LEFT(path, ?) = ? "
                + "ORDER BY path", row -> row.getString(1), id, prefix.length(), prefix);
        LOG.infof("Dumped %d stored paths of %s", paths.size(), id);
        return paths;
    }
}
