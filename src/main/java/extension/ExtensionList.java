/*
 * Element for a list of extensions that keeps its header, value and parser, builds its item list
 * lazily, and renders that list as text.
 */
package extension;

import app.dispatch.DispatchFunction;

import branding.BrandingData;
import callback.Callback2;
import element.Element;
import element.Parser;

import java.util.List;

import kotlin.collections.CollectionsKt;

import util.Lazies;
import util.Lazy2;

public final class ExtensionList extends Element {
    @Override
    public final BrandingData getValue() {
        return value;
    }

    @Override
    public final Callback2 getHeader() {
        return header;
    }

    public final Callback2 header;
    public final BrandingData value;
    public final Parser parser;

    /**
     * The field initializer runs before the constructor body assigns header, value and parser, but
     * the function is only invoked when items is read.
     */
    public final Lazy2 items = Lazies.lazy(new DispatchFunction(this, 17));

    public ExtensionList(Callback2 header, BrandingData value, Parser parser) {
        this.header = header;
        this.value = value;
        this.parser = parser;
    }

    @Override
    public final String toString() {
        // The lazy items value must be a List, or this cast throws.
        return CollectionsKt.J((List<?>) items.getValue(), "\n\n", null, null, CampaignFlowAdapter.INSTANCE, 30);
    }
}
