/*
 * Stores one protected object's backup. Entry rows and metadata rows live in the database, and
 * file bytes live under the storage path in a folder named by the hash of the object id. File data
 * arrives in chunks that are appended to a per-transfer file, while the file_transfer table
 * remembers which path each transfer belongs to. transferFinished moves finished data into the
 * files folder under the hash of that path and records its size. Reads page through entries by
 * parent folder, and deletes remove a path's whole subtree from both disk and database.
 */
package eu.storware.osserver.controller;

import eu.storware.osserver.dto.AsyncJobResponse;
import eu.storware.osserver.dto.MetadataEntry;
import eu.storware.osserver.dto.ObjectEntry;
import eu.storware.osserver.enums.FilterObjects;

import io.quarkus.arc.Arc;
import io.smallrye.context.SmallRyeManagedExecutor;

import jakarta.ws.rs.BadRequestException;
import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.DELETE;
import jakarta.ws.rs.DefaultValue;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.NotFoundException;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.PathParam;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SeekableByteChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.UUID;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * One protected object's backup: its folders and files, the file data that agents transfer in
 * chunks, and its metadata. File data lives in the storage folder, the rest in the database.
 */
@Path("/protected-objects/{id}")
public class ProtectedObjectController {

    /**
     * The column order here is what entry reads by position, so the two must change together.
     */
    private static final String SELECT = "SELECT path, directory, size, modified FROM object_entry";

    /** A folder of one protected object's stored files; names are hashed so no input makes a path. */
    static java.nio.file.Path folder(String objectId, String kind) {
        // The layout is storage-path/hash(objectId)/kind, where the callers shown pass transfers,
        // files or metadata as kind.
        return Paths.get(ConfigProvider.getConfig().getValue("osserver.storage-path", String.class), hashed(objectId),
                kind);
    }

    static String hashed(String name) {
        // A name-based UUID gives the same 36-character name for the same input on every call, so
        // a given id or path always maps to the same file.
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** Records the entries of a directory listing. */
    @POST
    @Path("/directory")
    public void backupDirectory(@PathParam("id") String id, List<ObjectEntry> entries) {
        // Each entry is upserted by (object_id, path), so posting a listing again updates rows
        // instead of duplicating them; rows left out of the new listing stay.
        for (ObjectEntry entry : Database.valid(entries)) {
            save(id, entry);
        }
    }

    /** Appends a chunk to the file transfer transferId of the file at path. */
    @POST
    @Path("/transfers/{transferId}")
    @Consumes(MediaType.APPLICATION_OCTET_STREAM)
    public void backupTransfer(@PathParam("id") String id, @PathParam("transferId") String transferId,
            @QueryParam("path") String path, byte[] data) throws IOException {
        if (path == null || path.isBlank()) {
            throw new BadRequestException("path is required");
        }
        // The first chunk records which path the transfer is for; later chunks rewrite the same
        // row.
        Database.update("MERGE INTO file_transfer (object_id, transfer_id, path) KEY (object_id, transfer_id) "
                + "VALUES (?, ?, ?)", id, transferId, path);
        java.nio.file.Path file = folder(id, "transfers").resolve(hashed(transferId));
        Files.createDirectories(file.getParent());
        // With CREATE and APPEND, the first chunk creates the file and each later chunk is added
        // at its end. There is no offset, so chunks are stored in the order they arrive.
        Files.write(file, data, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    /** Commits finished transfers: their data becomes the stored data of their files. */
    @POST
    @Path("/finished-transfers")
    public void transferFinished(@PathParam("id") String id, List<String> transferIds) throws IOException {
        for (String transferId : Database.valid(transferIds)) {
            // An unknown transfer id gives 404 here, and transfers earlier in the same list are
            // already committed by then.
            String path = Database.one("SELECT path FROM file_transfer WHERE object_id = ? AND transfer_id = ?",
                    row -> row.getString(1), id, transferId);
            // The stored file is named by the hash of the path, not of the transfer, so a newer
            // transfer for the same path replaces the older data.
            java.nio.file.Path file = folder(id, "files").resolve(hashed(path));
            Files.createDirectories(file.getParent());
            Files.move(folder(id, "transfers").resolve(hashed(transferId)), file, StandardCopyOption.REPLACE_EXISTING);
            if (Database.update("UPDATE object_entry SET size = ? WHERE object_id = ? AND path = ?", Files.size(file), id,
                    path) == 0) {
                // When no entry exists for the path yet, one is made as a file whose modified time
                // is now.
                save(id, new ObjectEntry(path, false, Files.size(file), System.currentTimeMillis()));
            }
            Database.update("DELETE FROM file_transfer WHERE object_id = ? AND transfer_id = ?", id, transferId);
        }
    }

    @DELETE
    @Path("/transfers/{transferId}")
    public void cancelFileTransfer(@PathParam("id") String id, @PathParam("transferId") String transferId)
            throws IOException {
        // The row proves that the transfer exists; the data file is then removed if any chunk
        // created it.
        if (Database.update("DELETE FROM file_transfer WHERE object_id = ? AND transfer_id = ?", id, transferId) == 0) {
            throw new NotFoundException();
        }
        Files.deleteIfExists(folder(id, "transfers").resolve(hashed(transferId)));
    }

    @PUT
    @Path("/metadata")
    public void backupMetadata(@PathParam("id") String id, List<MetadataEntry> entries) {
        for (MetadataEntry entry : Database.valid(entries)) {
            // Upserts by (object_id, name): each name sent gets its content replaced, and names
            // not sent keep their stored content.
            Database.update("MERGE INTO metadata (object_id, name, content) KEY (object_id, name) VALUES (?, ?, ?)", id,
                    entry.name(), entry.content());
        }
    }

    @GET
    @Path("/metadata")
    public List<MetadataEntry> restoreMetadata(@PathParam("id") String id) {
        return Database.query("SELECT name, content FROM metadata WHERE object_id = ? ORDER BY name",
                row -> new MetadataEntry(row.getString(1), row.getString(2)), id);
    }

    /** The stored data of the file at path, from offset, at most length bytes (default: to the end). */
    @GET
    @Path("/data")
    @Produces(MediaType.APPLICATION_OCTET_STREAM)
    public byte[] restoreTransfer(@PathParam("id") String id, @QueryParam("path") String path,
            @QueryParam("offset") @DefaultValue("0") String offset, @QueryParam("length") String length)
            throws IOException {
        // String.valueOf keeps a missing path from throwing here; the text "null" is looked up
        // like any other name.
        java.nio.file.Path file = folder(id, "files").resolve(hashed(String.valueOf(path)));
        if (!Files.exists(file)) {
            throw new NotFoundException();
        }
        try (SeekableByteChannel channel = Files.newByteChannel(file)) {
            long size = channel.size();
            // An offset past the end is clamped. For example, size 10 with offset 15 gives from =
            // 10 and an empty result.
            long from = Math.min(Long.parseLong(offset), size);
            // Length is capped at what remains. For example, size 10, offset 4 and length 100 give
            // min(6, 100) = 6 bytes, and a missing length also gives those 6.
            ByteBuffer data = ByteBuffer.allocate(Math.toIntExact(
                    length == null ? size - from : Math.min(size - from, Long.parseLong(length))));
            channel.position(from);
            while (data.hasRemaining() && channel.read(data) >= 0) {
                // reads on until the range is full or the file ends
            }
            return data.array();
        } catch (IllegalArgumentException e) {
            // A non-numeric offset or length throws NumberFormatException, and a negative offset
            // or length makes position or allocate throw; all of these are
            // IllegalArgumentException, so each becomes 400.
            throw new BadRequestException(e);
        }
    }

    @GET
    @Path("/object")
    public ObjectEntry getObject(@PathParam("id") String id, @QueryParam("path") String path) {
        return Database.one(SELECT + " WHERE object_id = ? AND path = ?", ProtectedObjectController::entry, id, path);
    }

    /** One page of the folder's entries, by path, filtered by kind. */
    @GET
    @Path("/children")
    public List<ObjectEntry> getChildren(@PathParam("id") String id, @QueryParam("path") @DefaultValue("/") String path,
            @QueryParam("filter") @DefaultValue("ALL") FilterObjects filter,
            @QueryParam("offset") @DefaultValue("0") long offset, @QueryParam("limit") @DefaultValue("100") long limit) {
        // The first boolean is true for ALL, which makes the directory test irrelevant. Otherwise
        // a row's directory flag must equal the second boolean, which is true only for
        // DIRECTORIES. parent holds the folder path that save derived, so path must match that
        // form, for example /a or /.
        return Database.query(SELECT + " WHERE object_id = ? AND parent = ? AND (? OR directory = ?) ORDER BY path "
                + "LIMIT ? OFFSET ?", ProtectedObjectController::entry, id, path, filter == FilterObjects.ALL,
                filter == FilterObjects.DIRECTORIES, limit, offset);
    }

    /** Deletes the entry at path, everything under it and their stored data. */
    @DELETE
    @Path("/object")
    public void deleteProtectedObject(@PathParam("id") String id, @QueryParam("path") String path) throws IOException {
        // A trailing slash is added so that deleting /a matches /a/x but not /ab; a path that
        // already ends in a slash is used as is.
        String prefix = String.valueOf(path).endsWith("/") ? path : path + "/";
        // The select and the delete share this condition: the exact path, or any path whose first
        // prefix.length() characters equal the prefix. For /a that is LEFT(path, 3) = '/a/'.
        String where = " WHERE object_id = ? AND (path = ? OR LEFT(path, ?) = ?)";
        List<String> paths = Database.query("SELECT path FROM object_entry" + where, row -> row.getString(1), id, path,
                prefix.length(), prefix);
        if (paths.isEmpty()) {
            throw new NotFoundException();
        }
        // Stored data goes first and rows afterwards; entries without a data file, such as
        // folders, are passed over by deleteIfExists.
        for (String stored : paths) {
            Files.deleteIfExists(folder(id, "files").resolve(hashed(stored)));
        }
        Database.update("DELETE FROM object_entry" + where, id, path, prefix.length(), prefix);
    }

    /** Runs deleteProtectedObject in the background; AsyncController reports on the returned job. */
    @DELETE
    @Path("/object/async")
    public AsyncJobResponse deleteProtectedObjectAsync(@PathParam("id") String id, @QueryParam("path") String path) {
        // The job row is written as RUNNING before the task starts, so polling the returned id
        // never gives 404.
        String jobId = UUID.randomUUID().toString();
        Database.update("INSERT INTO async_job (id, state) VALUES (?, ?)", jobId, "RUNNING");
        Arc.container().instance(SmallRyeManagedExecutor.class).get().execute(() -> {
            try {
                deleteProtectedObject(id, path);
                Database.update("UPDATE async_job SET state = ? WHERE id = ?", "FINISHED", jobId);
            } catch (IOException | RuntimeException e) {
                // Any failure, including 404 when nothing matches the path, ends the job as FAILED
                // with the exception's text in message.
                Database.update("UPDATE async_job SET state = ?, message = ? WHERE id = ?", "FAILED", e.toString(), jobId);
            }
        });
        return new AsyncJobResponse(jobId, "RUNNING");
    }

    private static void save(String id, ObjectEntry entry) {
        // The parent is everything before the last slash, or / when that slash is first or
        // missing. For example, /a/b.txt has parent /a, and /a has parent /.
        int slash = entry.path().lastIndexOf('/');
        Database.update("MERGE INTO object_entry (object_id, path, parent, directory, size, modified) "
                + "KEY (object_id, path) VALUES (?, ?, ?, ?, ?, ?)", id, entry.path(),
                slash <= 0 ? "/" : entry.path().substring(0, slash), entry.directory(), entry.size(), entry.modified());
    }

    private static ObjectEntry entry(ResultSet row) throws SQLException {
        return new ObjectEntry(row.getString(1), row.getBoolean(2), row.getLong(3), row.getLong(4));
    }
}
