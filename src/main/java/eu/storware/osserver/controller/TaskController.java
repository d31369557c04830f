/*
 * Keeps agent tasks in the task table. The node creates a task as QUEUED for an existing agent,
 * which also sends a websocket notice. The agent claims its oldest queued task through next, which
 * moves it to RUNNING, and then reports its state and progress counters. Every write is followed
 * by a fresh read, so each response shows the row as stored.
 */
package eu.storware.osserver.controller;

import eu.storware.osserver.dto.BackupTaskProgressRequest;
import eu.storware.osserver.dto.CreateTaskRequest;
import eu.storware.osserver.dto.RestoreTaskProgressRequest;
import eu.storware.osserver.dto.TaskResponse;
import eu.storware.osserver.dto.TaskStateRequest;
import eu.storware.osserver.enums.TaskState;
import eu.storware.osserver.websocket.WebsocketServerEndpoint;

import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

/** The node queues tasks for agents; each agent takes its own, oldest first, and reports on them. */
@Path("/tasks")
public class TaskController {

    private static final String SELECT = "SELECT id, agent_id, type, payload, state, processed_files, processed_bytes FROM task";

    @POST
    public TaskResponse create(CreateTaskRequest request) {
        // Database.one gives 404 for an unknown agentId before any task row is made.
        Database.one("SELECT id FROM agent WHERE id = ?", row -> row.getString(1), Database.valid(request).agentId());
        String id = UUID.randomUUID().toString();
        Database.update("INSERT INTO task (id, agent_id, type, payload, state) VALUES (?, ?, ?, ?, ?)", id,
                request.agentId(), request.type(), request.payload(), TaskState.QUEUED.name());
        // The notice goes out after the insert, so the agent finds the row when it asks for its
        // next task.
        WebsocketServerEndpoint.taskQueued(request.agentId(), id);
        return getTask(id);
    }

    @GET
    @Path("/{id}")
    public TaskResponse getTask(@PathParam("id") String id) {
        return Database.one(SELECT + " WHERE id = ?", TaskController::task, id);
    }

    /** The agent's oldest queued task, now running; none gives 204. */
    @GET
    @Path("/next/{agentId}")
    public TaskResponse next(@PathParam("agentId") String agentId) {
        for (TaskResponse task : Database.query(SELECT + " WHERE agent_id = ? AND state = ? ORDER BY created",
                TaskController::task, agentId, TaskState.QUEUED.name())) {
            // The claim succeeds only while the row is still QUEUED. If another request took it
            // first, the count is 0 and the next-oldest candidate is tried, so no task is handed
            // out twice.
            if (Database.update("UPDATE task SET state = ? WHERE id = ? AND state = ?", TaskState.RUNNING.name(),
                    task.id(), TaskState.QUEUED.name()) == 1) {
                return getTask(task.id());
            }
        }
        // JAX-RS answers a null return with 204 No Content.
        return null;
    }

    @PUT
    @Path("/{id}/state")
    public TaskResponse updateState(@PathParam("id") String id, TaskStateRequest request) {
        return change(id, "state = ?", Database.valid(request).state().name());
    }

    @PUT
    @Path("/{id}/backup-progress")
    public TaskResponse updateBackupTaskProgress(@PathParam("id") String id, BackupTaskProgressRequest request) {
        return change(id, "processed_files = ?, processed_bytes = ?", Database.valid(request).processedFiles(),
                request.processedBytes());
    }

    @PUT
    @Path("/{id}/restore-progress")
    public TaskResponse updateRestoreTaskProgress(@PathParam("id") String id, RestoreTaskProgressRequest request) {
        // Restore progress shares the backup counter columns, so restoredFiles and restoredBytes
        // land in processed_files and processed_bytes.
        return change(id, "processed_files = ?, processed_bytes = ?", Database.valid(request).restoredFiles(),
                request.restoredBytes());
    }

    @DELETE
    @Path("/{id}")
    public void delete(@PathParam("id") String id) {
        if (Database.update("DELETE FROM task WHERE id = ?", id) == 0) {
            throw new NotFoundException();
        }
    }

    /** True when no task is queued or running. */
    @GET
    @Path("/all-finished")
    public boolean allFinished() {
        // Any task row still QUEUED or RUNNING makes the result false, whatever agent it belongs
        // to.
        return Database.query("SELECT id FROM task WHERE state IN (?, ?)", row -> row.getString(1),
                TaskState.QUEUED.name(), TaskState.RUNNING.name()).isEmpty();
    }

    private TaskResponse change(String id, String assignments, Object... values) {
        // The id goes after the assignment values so that it binds to the final WHERE placeholder.
        // For example, ("state = ?", "RUNNING") gives params ["RUNNING", id].
        Object[] params = new Object[values.length + 1];
        System.arraycopy(values, 0, params, 0, values.length);
        params[values.length] = id;
        // assignments is joined into the SQL text, so only fixed strings from this class are
        // passed there; the values always go as parameters.
        if (Database.update("UPDATE task SET " + assignments + " WHERE id = ?", params) == 0) {
            throw new NotFoundException();
        }
        return getTask(id);
    }

    private static TaskResponse task(ResultSet row) throws SQLException {
        // valueOf needs the state column to hold an exact enum name, which the writes here keep by
        // storing name().
        return new TaskResponse(row.getString(1), row.getString(2), row.getString(3), row.getString(4),
                TaskState.valueOf(row.getString(5)), row.getLong(6), row.getLong(7));
    }
}
