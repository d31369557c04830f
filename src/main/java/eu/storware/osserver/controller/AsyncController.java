/*
 * Reports the stored state of a background job, such as a deletion started by
 * ProtectedObjectController.
 */
package eu.storware.osserver.controller;

import eu.storware.osserver.dto.AsyncJobResponse;

import jakarta.ws.rs.GET;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;

@Path("/async-jobs")
public class AsyncController {

    /** The state of a background job: RUNNING, FINISHED or FAILED. */
    @GET
    @Path("/{jobId}")
    public AsyncJobResponse checkAsyncJob(@PathParam("jobId") String jobId) {
        // Database.one turns an unknown job id into 404; the stored message column is not
        // returned.
        return Database.one("SELECT id, state FROM async_job WHERE id = ?",
                row -> new AsyncJobResponse(row.getString(1), row.getString(2)), jobId);
    }
}
