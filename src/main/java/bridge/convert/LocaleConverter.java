package bridge.convert;

import com.facebook.react.bridge.Dynamic;

import java.io.Serializable;

import localization.LanguageTags;

/**
 * Converts a locale tag, falling back to its language part when the full tag fails.
 */
public final class LocaleConverter extends Converter2 {
    public String locale;

    @Override
    public Object convert(Dynamic dynamic) {
        // Hyphens become underscores, so "en-US" becomes "en_US".
        String locale = dynamic.asString().replace('-', '_');
        this.locale = locale;
        try {
            return LanguageTags.fromTag(locale);
        } catch (Exception e) {
            // For "en_US" retries with "en"; with no underscore, indexOf gives -1 and substring
            // throws.
            return LanguageTags.fromTag(locale.substring(0, locale.indexOf("_")));
        }
    }

    public LocaleConverter(Serializable serializable) {
        super(serializable);
    }
}
