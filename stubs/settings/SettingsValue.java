// Stand-in for react-native-settings' setting value type (an npm library, not served): the value
// app.react.results.ActivityResultHandler resolves a settings promise with.
package settings;

public final class SettingsValue {
    private final String value;

    public SettingsValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
