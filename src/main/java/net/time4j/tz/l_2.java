package net.time4j.tz;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.TimeZone;

/**
 * The zone provider registry read by TaggedHolder kind 15 (Timezone keeps its own one private).
 * n maps each provider's name to it: the platform provider i over java.util.TimeZone, then every
 * ZoneModelProvider that ServiceLoader finds. j is the provider named "TZDB" when one is
 * registered, else i. h turns an id into a TZID, and b orders TZIDs by canonical id.
 */
public final class l_2 {
    public static final ZoneModelProvider i = new PlatformProvider();
    public static final Map<String, ZoneModelProvider> n;
    public static final ZoneModelProvider j;
    public static final Comparator<TZID> b = (first, second) -> first.canonical().compareTo(second.canonical());

    static {
        Map<String, ZoneModelProvider> providers = new LinkedHashMap<>();
        providers.put(i.getName(), i);
        for (ZoneModelProvider provider : ServiceLoader.load(ZoneModelProvider.class)) {
            providers.put(provider.getName(), provider);
        }
        n = Collections.unmodifiableMap(providers);
        ZoneModelProvider tzdb = providers.get("TZDB");
        j = tzdb != null ? tzdb : i;
    }

    private l_2() {
    }

    public static TZID h(String id) {
        return new ZoneName(id);
    }

    /** A zone id by name; equal when the names are equal. */
    private static final class ZoneName implements TZID {
        private final String id;

        ZoneName(String id) {
            this.id = id;
        }

        @Override
        public String canonical() {
            return id;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof ZoneName && ((ZoneName) other).id.equals(id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public String toString() {
            return id;
        }
    }

    /** The zone ids of java.util.TimeZone, without aliases; it loads no transition history. */
    private static final class PlatformProvider implements ZoneModelProvider {
        @Override
        public Set<String> getAvailableIDs() {
            Set<String> ids = new HashSet<>();
            Collections.addAll(ids, TimeZone.getAvailableIDs());
            return ids;
        }

        @Override
        public Map<String, String> getAliases() {
            return Collections.emptyMap();
        }

        @Override
        public TransitionHistory load(String zoneID) {
            return null;
        }

        @Override
        public String getFallback() {
            return "";
        }

        @Override
        public String getName() {
            return "java.util.TimeZone";
        }

        @Override
        public String getLocation() {
            return "";
        }

        @Override
        public String getVersion() {
            return "";
        }
    }
}
