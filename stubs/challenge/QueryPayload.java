// Stand-in for a Cardinal mobile SDK class (not served): the query text its HTML challenge screen is handed.
package challenge;

public final class QueryPayload {
    public final String text;

    private QueryPayload(String text) {
        this.text = text;
    }

    public static QueryPayload of(String text) {
        return new QueryPayload(text);
    }
}
