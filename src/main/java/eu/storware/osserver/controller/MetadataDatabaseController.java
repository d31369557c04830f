/*
 * Manages a JSON file copy of one protected object's metadata. prepare writes the entries that
 * restoreMetadata returns, download reads the file back, and release deletes it. The file sits in
 * the object's hashed metadata folder, so download and release give 404 until prepare has run.
 */
package eu.storware.osserver.controller;

import com.fasterxml.jackson.databind.ObjectMapper;

import io.quarkus.arc.Arc;

import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.nio.file.Files;

/** A copy of a protected object's metadata, made for download and dropped after it. */
@Path("/metadata-database/{id}")
public class MetadataDatabaseController {

    @POST
    @Path("/prepare")
    public void prepare(@PathParam("id") String id) throws IOException {
        java.nio.file.Path copy = copy(id);
        Files.createDirectories(copy.getParent());
        // Files.write truncates by default, so calling prepare again replaces the earlier copy
        // with the current metadata.
        Files.write(copy, Arc.container().instance(ObjectMapper.class).get()
                .writeValueAsBytes(new ProtectedObjectController().restoreMetadata(id)));
    }

    @GET
    @Produces(MediaType.APPLICATION_OCTET_STREAM)
    public byte[] download(@PathParam("id") String id) throws IOException {
        if (!Files.exists(copy(id))) {
            throw new NotFoundException();
        }
        return Files.readAllBytes(copy(id));
    }

    @DELETE
    public void release(@PathParam("id") String id) throws IOException {
        // deleteIfExists returns false when there was no copy, which becomes 404.
        if (!Files.deleteIfExists(copy(id))) {
            throw new NotFoundException();
        }
    }

    private static java.nio.file.Path copy(String id) {
        return ProtectedObjectController.folder(id, "metadata").resolve("copy.json");
    }
}
