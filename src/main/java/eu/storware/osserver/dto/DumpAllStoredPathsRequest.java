package eu.storware.osserver.dto;

/** Limits the dump to paths that start with prefix; none dumps every path. */
public record DumpAllStoredPathsRequest(String prefix) {
}
