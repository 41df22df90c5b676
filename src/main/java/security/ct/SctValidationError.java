/*
 * Two shared instances represent SCT verification failures, each identified by a numeric code.
 * toString turns the code into a message. formatEntries flattens a map into "key:value" strings.
 */
package security.ct;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class SctValidationError implements SctVerificationResult {
    public final int code;

    public SctValidationError(int code) {
        this.code = code;
    }


    public static final SctValidationError signatureFailed;

    public static final SctValidationError noTrustedLog;

    /**
     * Keeps the map's insertion order. For example, key "log" with value 3 gives "log:3", and a
     * null value is written as "null". Each key must be a String, or the cast throws.
     */
    public static final ArrayList formatEntries(LinkedHashMap linkedHashMap) {
        ArrayList debugInfo = new ArrayList(linkedHashMap.size());
        for (Map.Entry next : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            String key = (String) next.getKey();
            StringBuilder result = new StringBuilder();
            result.append(key);
            result.append(":");
            result.append(next.getValue());
            debugInfo.add(result.toString());
        }
        return debugInfo;
    }

    @Override
    public String toString() {
        String string;
        // Code 0 and code 1 have fixed messages. Any other code falls back to Object.toString.
        switch (this.code) {
            case 0:
                string = "SCT signature failed verification";
                break;
            case 1:
                string = "No trusted log server found for SCT";
                break;
            default:
                string = super.toString();
        }
        return string;
    }


    static {
        signatureFailed = new SctValidationError(0);
        noTrustedLog = new SctValidationError(1);
    }


}
