// Stand-in for a consent SDK's locale tag splitter (R8-renamed, not served), as
// app.cca.ui.HttpHelper.parseLocale uses it: "en-GB" or "en_GB" gives ["en", "GB"].
package app.consent2;

import java.util.Arrays;
import java.util.List;

public final class LocaleParser {
    public static final LocaleParser instance = new LocaleParser();

    public List<String> split(String tag) {
        return Arrays.asList(tag.split("[-_]"));
    }
}
