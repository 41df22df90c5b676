/*
 * Tries an ordered list of decode paths and returns the first non-null resource. Each
 * AnalyticsEvent a path throws is collected in a scratch list taken from the pool. If no path
 * succeeds, one AnalyticsEvent carrying a copy of those causes is thrown, and the list goes back
 * to the pool either way.
 */
package app.load;

import com.bumptech.glide.load.data.g;
import app.bridge3.MultiHolder;
import options.DecodeOptions;
import app.bridge2.MultiTypeHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class LoadPath {
    public final List decodePaths;
    public final String failureMessage;
    public final MultiTypeHolder pool;

    public LoadPath(Class dataClass, Class resourceClass, Class transcodeClass, List decodePaths, MultiTypeHolder pool) {
        this.pool = pool;
        // Rejected here so that load always has at least one path to try.
        if (decodePaths.isEmpty()) {
            throw new IllegalArgumentException("Must not be empty.");
        }
        this.decodePaths = decodePaths;
        // Built once and reused on every failure, e.g. "Failed
        // LoadPath{InputStream->Bitmap->Drawable}".
        this.failureMessage = "Failed LoadPath{" + dataClass.getSimpleName() + "->" + resourceClass.getSimpleName() + "->" + transcodeClass.getSimpleName() + "}";
    }

    public final Resource load(int width, int height, g fetcher, DecodeOptions options, MultiHolder callback) throws AnalyticsEvent {
        MultiTypeHolder pool = this.pool;
        List acquire = (List) pool.acquire();
        try {
            List decodePaths = this.decodePaths;
            int size = decodePaths.size();
            Resource result = null;
            for (int i = 0; i < size; i++) {
                try {
                    // A path that throws leaves result null, because the loop has already broken
                    // on any earlier non-null value.
                    result = ((DecodePath) decodePaths.get(i)).decode(width, height, fetcher, options, callback);
                } catch (AnalyticsEvent e) {
                    acquire.add(e);
                }
                if (result != null) {
                    break;
                }
            }
            if (result != null) {
                return result;
            }
            // The causes are copied because the pooled list is released, and may be reused, once
            // this returns.
            throw new AnalyticsEvent(this.failureMessage, new ArrayList(acquire));
        } finally {
            // Hands the scratch list back to the pool whether load returns or throws.
            pool.release(acquire);
        }
    }

    public final String toString() {
        return "LoadPath{decodePaths=" + Arrays.toString(this.decodePaths.toArray()) + "}";
    }
}
