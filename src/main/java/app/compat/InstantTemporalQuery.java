/*
 * Temporal query that converts an accessor to an Instant, throwing DateTimeException when the
 * accessor cannot supply one.
 */
package app.compat;

import java.time.Instant;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQuery;

public final class InstantTemporalQuery implements TemporalQuery {
    @Override
    public final Object queryFrom(TemporalAccessor temporalAccessor) {
        return Instant.from(temporalAccessor);
    }
}
