/*
 * Holds a fixed map from 19 numeric GPP section ids (2, and 5 through 22) to short section codes.
 * The inverse code-to-id map is built when the class loads.
 */
package app.consent.gpp;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.collections.u_2;

public abstract class RegionCodeMap {
    public static final Object regionIdMap = MapsKt.mapOf(new Pair[]{new Pair(2, "tcfeuv2"), new Pair(5, "tcfcav1"), new Pair(6, "uspv1"), new Pair(7, "usnat"), new Pair(8, "usca"), new Pair(9, "usva"), new Pair(10, "usco"), new Pair(11, "usut"), new Pair(12, "usct"), new Pair(13, "usfl"), new Pair(14, "usmt"), new Pair(15, "usor"), new Pair(16, "ustx"), new Pair(17, "usde"), new Pair(18, "usia"), new Pair(19, "usne"), new Pair(20, "usnh"), new Pair(21, "usnj"), new Pair(22, "ustn")});

    static {
        // Reverse map (code -> id); built here but not kept
        LinkedHashMap out = new LinkedHashMap(Math.max(MapsKt.mapCapacity(u_2.k(((Map)regionIdMap).entrySet(), 10)), 16));
        // All codes are distinct, so each put adds a new key and none overwrites another. For
        // example, usca maps back to 8.
        for (Object entry : ((Map)regionIdMap).entrySet()) {
            out.put((String)((Map.Entry)entry).getValue(), ((Number)((Map.Entry)entry).getKey()).intValue());
        }
    }
}
