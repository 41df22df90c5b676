// Stand-in for a usage-analytics SDK that is not served on Maven Central: its upload address (the SDK's own server is not reachable here; uploads are not sent).
package media.util;

public final class Endpoints {
    public static final String PRODUCTION_JSON_URL = "standin:analytics-upload";
}
