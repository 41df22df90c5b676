/*
 * Holds shared TypedWrapper constants used as request defaults, each built once in the static
 * block. getBitmapConfig reads the bitmap config for a CampaignManager through ExtrasLookup, using
 * defaultBitmapConfig.
 */
package coil.request;

import android.graphics.Bitmap;

import kotlin.collections.c0_2;

import push.notification.TypedWrapper;

import app.lifecycle.BitmapDefaults;

import core.ExtrasLookup;

public abstract class RequestKeys {
    public static final TypedWrapper emptyList;
    public static final TypedWrapper defaultBitmapConfig;
    public static final TypedWrapper nullKey;
    public static final TypedWrapper trueFlag;
    public static final TypedWrapper nullFlag;
    public static final TypedWrapper enabledFlag;
    public static final TypedWrapper allowedFlag;
    public static final TypedWrapper disabledFlag;

    static {
        emptyList = new TypedWrapper(c0_2.a, 16);
        defaultBitmapConfig = new TypedWrapper(BitmapDefaults.defaultConfig, 16);
        nullKey = new TypedWrapper(null, 16);
        // trueFlag, enabledFlag and allowedFlag wrap the same Boolean.TRUE but are separate
        // objects, as are nullKey and nullFlag. Code that compares these wrappers by identity will
        // treat them as different.
        Boolean bool = Boolean.TRUE;
        trueFlag = new TypedWrapper(bool, 16);
        nullFlag = new TypedWrapper(null, 16);
        enabledFlag = new TypedWrapper(bool, 16);
        allowedFlag = new TypedWrapper(bool, 16);
        disabledFlag = new TypedWrapper(Boolean.FALSE, 16);
    }

    public static final Bitmap.Config getBitmapConfig(CampaignManager campaignManager) {
        // The result is cast to Bitmap.Config, so the looked-up value must be a Bitmap.Config or
        // null.
        return (Bitmap.Config) ExtrasLookup.get(campaignManager, defaultBitmapConfig);
    }
}
