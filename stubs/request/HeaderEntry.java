// Stand-in for an HTTP library's response header entry (R8-renamed, not served), as
// app.cca.ui.HttpHelper builds them.
package request;

public final class HeaderEntry {
    public final String name;
    public final String value;

    public HeaderEntry(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
