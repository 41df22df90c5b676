/*
 * Singleton no-argument function that returns the banner content identifier from BannerResourceIds
 * on every call.
 */
package app.banner;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import app.lorrovia.init.BannerResourceIds;

public final class BannerContentSupplier extends Lambda implements Function0 {

    public static final BannerContentSupplier instance = new BannerContentSupplier(0);

    @Override
    public final Object invoke() {
        return BannerResourceIds.ub_banner_content;
    }

    /**
     * Arity 0 matches Function0, which takes no arguments.
     */
    public BannerContentSupplier(int arity) {
        super(arity);
    }
}
