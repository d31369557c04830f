package eu.storware.osserver.dto;

import jakarta.validation.constraints.NotBlank;

/** A file or folder of a protected object; path is absolute, as in /a/b.txt. */
public record ObjectEntry(@NotBlank String path, boolean directory, long size, long modified) {
}
