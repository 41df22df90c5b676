/*
 * Prepares image-asset lookup: it normalizes the folder path, takes a context from the callback's
 * view, and picks the cache map to use.
 */
package view.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

import com.airbnb.lottie.utils.Logger;

public final class ImageAssetManager {

    public static final Object LOCK = new Object();
    public final String baseUrl;

    public final Context context;

    public final HashMap cache;

    public ImageAssetManager(Drawable.Callback callback, String imagesFolder, HashMap cache) {
        // Make sure a non-empty folder ends with a separator
        if (!TextUtils.isEmpty(imagesFolder) &&
                imagesFolder.charAt(imagesFolder.length() - 1) != '/') {
            // For example, "images" becomes "images/", while "images/" or null stays as it is.
            imagesFolder += '/';
        }
        this.baseUrl = imagesFolder;

        // Without a View there is no context, so the passed cache is ignored in favor of a fresh
        // empty map, and context stays null.
        if (!(callback instanceof View)) {
            Logger.warning("LottieDrawable must be inside of a view for images to work.");
            this.cache = new HashMap<>();
            context = null;
            return;
        }

        context = ((View) callback).getContext();
        this.cache = cache;
    }
}
