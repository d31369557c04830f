/*
 * A named metadata value; name must be non-blank, while content may be null.
 */
package eu.storware.osserver.dto;

import jakarta.validation.constraints.NotBlank;

public record MetadataEntry(@NotBlank String name, String content) {
}
