/*
 * End-to-end tests of the REST API, run over HTTP against the one in-process application that
 * TestApp starts and shares with the other test classes. start takes a node token and one agent
 * once, and most tests reuse them. Each test writes under its own protected-object name (list,
 * transfer, delete, meta, dump), so stored paths from one test never show up in another. Tests
 * that need an empty task queue register a fresh agent instead.
 */
package io.quarkus.runner;

import static io.quarkus.runner.TestApp.call;
import static io.quarkus.runner.TestApp.json;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;

/** Runs first: allFinished holds only while no other test class has left a task queued. */
@Order(1)
class ApiTest {

    /**
     * Set once in start and shared by every test in this class.
     */
    static String node;
    static TestApp.Agent agent;

    /**
     * TestApp.start launches the application only on its first call, so this reuses it if another
     * class already started it.
     */
    @BeforeAll
    static void start() throws Exception {
        TestApp.start();
        node = TestApp.nodeToken();
        agent = TestApp.agent();
    }

    @Test
    void agentHeartbeatIsRecordedForKnownAgentsOnly() throws Exception {
        assertEquals(204, call("POST", "/agents/" + agent.id() + "/heartbeat", agent.token(), null).statusCode());
        // The token here is a valid agent token, so the 404 comes from the unknown id and not from
        // authentication.
        assertEquals(404, call("POST", "/agents/unknown/heartbeat", agent.token(), null).statusCode());
    }

    @Test
    void registerRejectsAnEmptyOrMistypedHostname() throws Exception {
        // Registration needs no token; a blank hostname is answered with 400 and a JSON array of
        // messages, whose first entry is checked.
        var response = call("POST", "/auth/register", null, Map.of("hostname", ""));
        assertEquals(400, response.statusCode());
        assertEquals("hostname must not be blank", json(response).get(0).asText());
        // A list where a string is expected is rejected with 400 as well.
        assertEquals(400, call("POST", "/auth/register", null, Map.of("hostname", List.of())).statusCode());
    }

    @Test
    void tasksAreQueuedTakenOldestFirstAndReportedOn() throws Exception {
        // A fresh agent has an empty queue, so the order of the two tasks below can be checked
        // without tasks left by other tests.
        TestApp.Agent worker = TestApp.agent();
        String first = json(call("POST", "/tasks", node, Map.of("agentId", worker.id(), "type", "BACKUP"))).get("id").asText();
        String second = json(call("POST", "/tasks", node, Map.of("agentId", worker.id(), "type", "RESTORE"))).get("id").asText();
        // New tasks are unfinished, so all-finished answers the text false while these two are
        // pending.
        assertEquals("false", call("GET", "/tasks/all-finished", node, null).body());

        // Taking a task returns it already moved to RUNNING; first was posted before second, so it
        // comes out first.
        var next = json(call("GET", "/tasks/next/" + worker.id(), worker.token(), null));
        assertEquals(first, next.get("id").asText());
        assertEquals("RUNNING", next.get("state").asText());
        assertEquals(second, json(call("GET", "/tasks/next/" + worker.id(), worker.token(), null)).get("id").asText());
        // Once both tasks are taken, next answers 204 with no task.
        assertEquals(204, call("GET", "/tasks/next/" + worker.id(), worker.token(), null).statusCode());

        // Backup and restore progress use different field names but land in the same task fields:
        // restoredFiles 1 is read back as processedFiles 1.
        call("PUT", "/tasks/" + first + "/backup-progress", worker.token(), Map.of("processedFiles", 3, "processedBytes", 30));
        assertEquals(30, json(call("GET", "/tasks/" + first, node, null)).get("processedBytes").asLong());
        call("PUT", "/tasks/" + second + "/restore-progress", worker.token(), Map.of("restoredFiles", 1, "restoredBytes", 7));
        assertEquals(1, json(call("GET", "/tasks/" + second, node, null)).get("processedFiles").asLong());

        // The state endpoint answers with the updated task.
        assertEquals("FINISHED", json(call("PUT", "/tasks/" + first + "/state", worker.token(),
                Map.of("state", "FINISHED"))).get("state").asText());
        // Deleting a task removes it outright, so it no longer counts as unfinished, and with
        // first FINISHED the check below can turn true.
        assertEquals(204, call("DELETE", "/tasks/" + second, node, null).statusCode());
        assertEquals(404, call("GET", "/tasks/" + second, node, null).statusCode());
        assertEquals("true", call("GET", "/tasks/all-finished", node, null).body());
    }

    @Test
    void taskRequestsAreCheckedAndUnknownIdsGive404() throws Exception {
        // A request missing type gets 400, while a complete one naming an unknown agent gets 404;
        // the state update below splits the same way, with no state giving 400 and an unknown task
        // id 404.
        assertEquals(400, call("POST", "/tasks", node, Map.of("agentId", agent.id())).statusCode());
        assertEquals(404, call("POST", "/tasks", node, Map.of("agentId", "unknown", "type", "BACKUP")).statusCode());
        assertEquals(400, call("PUT", "/tasks/unknown/state", node, Map.of()).statusCode());
        assertEquals(404, call("PUT", "/tasks/unknown/state", node, Map.of("state", "FAILED")).statusCode());
        assertEquals(404, call("DELETE", "/tasks/unknown", node, null).statusCode());
    }

    @Test
    void childrenAreListedByFolderFilteredAndPaged() throws Exception {
        // Five entries: the folder /docs, its direct children a.txt, b and c.txt, and d.txt one
        // level further down inside b.
        call("POST", "/protected-objects/list/directory", agent.token(), List.of(
                Map.of("path", "/docs", "directory", true, "size", 0, "modified", 1),
                Map.of("path", "/docs/a.txt", "directory", false, "size", 1, "modified", 1),
                Map.of("path", "/docs/b", "directory", true, "size", 0, "modified", 1),
                Map.of("path", "/docs/c.txt", "directory", false, "size", 3, "modified", 1),
                Map.of("path", "/docs/b/d.txt", "directory", false, "size", 4, "modified", 1)));
        String children = "/protected-objects/list/children?path=/docs";
        // Only direct children count: a.txt, b and c.txt make 3, while /docs itself and
        // /docs/b/d.txt are left out.
        assertEquals(3, json(call("GET", children, agent.token(), null)).size());
        // FILES leaves a.txt and c.txt in that order, and offset 1 skips a.txt, so c.txt comes
        // first.
        assertEquals("/docs/c.txt", json(call("GET", children + "&filter=FILES&offset=1&limit=5", agent.token(), null))
                .get(0).get("path").asText());
        var folders = json(call("GET", children + "&filter=DIRECTORIES", agent.token(), null));
        assertEquals(1, folders.size());
        assertEquals("/docs/b", folders.get(0).get("path").asText());
        // limit caps the page size, here 1 of the 3 children.
        assertEquals(1, json(call("GET", children + "&limit=1", agent.token(), null)).size());
        // A single lookup returns the stored entry, whose size for c.txt is 3.
        assertEquals(3, json(call("GET", "/protected-objects/list/object?path=/docs/c.txt", agent.token(), null))
                .get("size").asLong());
        assertEquals(404, call("GET", "/protected-objects/list/object?path=/none", agent.token(), null).statusCode());
        // One entry with an empty path makes the whole listing request fail with 400.
        assertEquals(400, call("POST", "/protected-objects/list/directory", agent.token(),
                List.of(Map.of("path", ""))).statusCode());
    }

    @Test
    void transferredChunksAreCommittedRestoredOrCancelled() throws Exception {
        String object = "/protected-objects/transfer";
        // Both chunks go to transfer t1 for /f.bin and are joined in order; until t1 is committed
        // nothing is readable, hence the 404.
        call("POST", object + "/transfers/t1?path=/f.bin", agent.token(), "hello ".getBytes());
        call("POST", object + "/transfers/t1?path=/f.bin", agent.token(), "world".getBytes());
        assertEquals(404, call("GET", object + "/data?path=/f.bin", agent.token(), null).statusCode());
        // Committing t1 makes the data readable as hello world, 6 + 5 = 11 bytes, which is also
        // the size reported below.
        assertEquals(204, call("POST", object + "/finished-transfers", agent.token(), List.of("t1")).statusCode());
        assertEquals("hello world", call("GET", object + "/data?path=/f.bin", agent.token(), null).body());
        // offset and length pick a byte range: three bytes from offset 6 give wor; a negative
        // offset is rejected with 400.
        assertEquals("wor", call("GET", object + "/data?path=/f.bin&offset=6&length=3", agent.token(), null).body());
        assertEquals(400, call("GET", object + "/data?path=/f.bin&offset=-1", agent.token(), null).statusCode());
        assertEquals(11, json(call("GET", object + "/object?path=/f.bin", agent.token(), null)).get("size").asLong());

        // A cancelled transfer can be deleted only once; afterwards t2 does not exist, so both the
        // second delete and a commit give 404.
        call("POST", object + "/transfers/t2?path=/g.bin", agent.token(), "x".getBytes());
        assertEquals(204, call("DELETE", object + "/transfers/t2", agent.token(), null).statusCode());
        assertEquals(404, call("DELETE", object + "/transfers/t2", agent.token(), null).statusCode());
        assertEquals(404, call("POST", object + "/finished-transfers", agent.token(), List.of("t2")).statusCode());
        // A chunk posted without the path query is rejected with 400.
        assertEquals(400, call("POST", object + "/transfers/t3", agent.token(), "x".getBytes()).statusCode());
    }

    @Test
    void deletingRemovesTheSubtreeAndItsDataInTheForegroundOrBackground() throws Exception {
        // /ab starts with the text /a but is not inside /a, so deleting /a must leave it in place
        // for the background delete below.
        String object = "/protected-objects/delete";
        call("POST", object + "/directory", agent.token(), List.of(
                Map.of("path", "/a", "directory", true, "size", 0, "modified", 1),
                Map.of("path", "/ab", "directory", true, "size", 0, "modified", 1)));
        // Committed data under /a/x checks that a delete removes both the child entries and their
        // stored bytes.
        call("POST", object + "/transfers/t?path=/a/x", agent.token(), "x".getBytes());
        call("POST", object + "/finished-transfers", agent.token(), List.of("t"));
        assertEquals(204, call("DELETE", object + "/object?path=/a", agent.token(), null).statusCode());
        assertEquals(404, call("GET", object + "/object?path=/a/x", agent.token(), null).statusCode());
        assertEquals(404, call("GET", object + "/data?path=/a/x", agent.token(), null).statusCode());
        // A second delete of /a gives 404, which shows the first removed the entry itself as well.
        assertEquals(404, call("DELETE", object + "/object?path=/a", agent.token(), null).statusCode());

        // The background variant answers with a jobId that finishedJob follows: the first delete
        // of /ab finishes, the repeat fails because /ab is already gone.
        assertEquals("FINISHED", finishedJob(call("DELETE", object + "/object/async?path=/ab", agent.token(), null)));
        assertEquals(404, call("GET", object + "/object?path=/ab", agent.token(), null).statusCode());
        assertEquals("FAILED", finishedJob(call("DELETE", object + "/object/async?path=/ab", agent.token(), null)));
        assertEquals(404, call("GET", "/async-jobs/unknown", agent.token(), null).statusCode());
    }

    /**
     * Polls the job every 100 ms while it reports RUNNING, at most 50 times, about 5 seconds, then
     * returns whatever state it has; a job still running by then returns RUNNING and fails the
     * caller's assertion.
     */
    private static String finishedJob(java.net.http.HttpResponse<String> started) throws Exception {
        String job = "/async-jobs/" + json(started).get("jobId").asText();
        for (int i = 0; i < 50 && "RUNNING".equals(json(call("GET", job, agent.token(), null)).get("state").asText()); i++) {
            Thread.sleep(100);
        }
        return json(call("GET", job, agent.token(), null)).get("state").asText();
    }

    @Test
    void metadataIsStoredAndACopyPreparedDownloadedAndReleased() throws Exception {
        call("PUT", "/protected-objects/meta/metadata", agent.token(), List.of(Map.of("name", "vm", "content", "cfg")));
        assertEquals("cfg", json(call("GET", "/protected-objects/meta/metadata", agent.token(), null)).get(0)
                .get("content").asText());
        // The metadata database copy does not exist until prepare is called; afterwards it holds
        // the stored entries, and DELETE releases it so it answers 404 again.
        assertEquals(404, call("GET", "/metadata-database/meta", agent.token(), null).statusCode());
        call("POST", "/metadata-database/meta/prepare", agent.token(), null);
        assertEquals("vm", json(call("GET", "/metadata-database/meta", agent.token(), null)).get(0).get("name").asText());
        assertEquals(204, call("DELETE", "/metadata-database/meta", agent.token(), null).statusCode());
        assertEquals(404, call("GET", "/metadata-database/meta", agent.token(), null).statusCode());
    }

    @Test
    void storedPathsAreDumpedByPrefix() throws Exception {
        call("POST", "/protected-objects/dump/directory", agent.token(), List.of(
                Map.of("path", "/x", "directory", true, "size", 0, "modified", 1),
                Map.of("path", "/y", "directory", true, "size", 0, "modified", 1)));
        // An empty prefix dumps every stored path of the dump object, only /x and /y since nothing
        // else was written under that name; prefix /y keeps one.
        assertEquals(List.of("/x", "/y"), TestApp.JSON.convertValue(json(call("POST",
                "/purge/dump/stored-paths", node, Map.of())), List.class));
        assertEquals(1, json(call("POST", "/purge/dump/stored-paths", node, Map.of("prefix", "/y"))).size());
    }

    @Test
    void featureTogglesAreSetListedAndKeptOverARestart() throws Exception {
        // A toggle update without enabled is rejected with 400.
        assertEquals(400, call("PUT", "/feature-toggles/beta", node, Map.of()).statusCode());
        assertEquals(true, json(call("PUT", "/feature-toggles/beta", node, Map.of("enabled", true))).get("enabled")
                .asBoolean());
        // The new instance runs on the same database, so the toggle read back comes from storage,
        // and the node token taken before the restart is still accepted.
        TestApp.restart();
        var toggles = json(call("GET", "/feature-toggles", node, null));
        assertEquals("beta", toggles.get(0).get("name").asText());
        assertEquals(true, toggles.get(0).get("enabled").asBoolean());
    }
}
