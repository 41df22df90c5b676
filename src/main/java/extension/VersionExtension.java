/*
 * Element that holds a lazily derived version and prints it as "Version" followed by the integer.
 */
package extension;

import app.dispatch.DispatchFunction;

import branding.BrandingData;
import callback.Callback2;
import element.Element;
import element.Parser;

import util.Lazies;
import util.Lazy2;

public final class VersionExtension extends Element {
    public final Callback2 header;
    public final BrandingData value;
    public final Parser parser;
    /**
     * The field initializer runs before the constructor assigns the other fields, and the lazy
     * defers the work until version is read.
     */
    public final Lazy2 version = Lazies.lazy(new DispatchFunction(this, 19));

    @Override
    public final BrandingData getValue() {
        return value;
    }

    @Override
    public final Callback2 getHeader() {
        return header;
    }

    public VersionExtension(Callback2 header, BrandingData value, Parser parser) {
        this.header = header;
        this.value = value;
        this.parser = parser;
    }

    @Override
    public final String toString() {
        // The lazy value must be a Number; intValue truncates, so 2 prints "Version 2" and 2.7
        // would also print "Version 2".
        return "Version " + ((Number) version.getValue()).intValue();
    }
}
