/*
 * Wraps a parsed extension node, reuses its header and value, and exposes the name and critical
 * flag as lazy values. toString reads both, so the first call triggers their evaluation, and
 * prints text such as "Extension X\n  Critical YES".
 */
package extension;

import branding.BrandingData;
import callback.Callback2;
import element.AcsValidatorImpl;
import element.BooleanElement;
import element.Element;

import util.Lazies;
import util.Lazy2;

public final class ExtensionInfo extends Element {

    public final AcsValidatorImpl container;
    public final Callback2 header;
    public final BrandingData value;

    @Override
    public final BrandingData getValue() {
        return value;
    }

    @Override
    public final Callback2 getHeader() {
        return header;
    }

    public final int criticalIndex;
    public final Lazy2 name;
    public final Lazy2 critical;

    public ExtensionInfo(AcsValidatorImpl container) {
        this.container = container;
        this.header = container.header;
        this.value = container.value;

        // A boolean at index 1 means the critical flag is present
        this.criticalIndex = container.getChildren().get(1) instanceof BooleanElement ? 1 : 0;

        // The thunks differ only by the index passed with this instance; their work is deferred
        // until the lazy value is read.
        this.name = Lazies.lazy(new ExtensionThunk(this, 1));

        this.critical = Lazies.lazy(new ExtensionThunk(this, 0));

        Lazies.lazy(new ExtensionThunk(this, 2));
    }

    @Override
    public final String toString() {
        String nameString = (String) name.getValue();

        // The critical value must be a non-null Boolean, because unboxing a null throws
        // NullPointerException.
        boolean boolValue = ((Boolean) critical.getValue()).booleanValue();

        String boolString = "YES";

        // True prints "YES" and false prints "NO", so a non-critical extension named X renders as
        // "Extension X\n  Critical NO".
        if (!boolValue) {
            boolString = "NO";
        }
        String text = "Extension " + nameString + "\n  Critical " + boolString;

        return text;
    }
}
