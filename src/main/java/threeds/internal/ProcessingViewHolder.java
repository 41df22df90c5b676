/*
 * Caches the scheme logo image and the card progress container found inside a ProcessingView, so
 * callers look them up only once.
 */
package threeds.internal;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvatro.threeds.R;
import com.garvatro.threeds.ui.widgets.ProcessingView;

public final class ProcessingViewHolder {
    public final ImageView logoImage;
    public final LinearLayout progressContainer;

    public ProcessingViewHolder(ProcessingView processingView, ImageView imageView, LinearLayout linearLayout) {
        this.logoImage = imageView;
        this.progressContainer = linearLayout;
    }

    /**
     * Finds both children by ID inside the given view. If an ID is absent from its layout,
     * findViewById returns null and the matching field stays null.
     */
    public static ProcessingViewHolder bind(ProcessingView processingView) {
        return new ProcessingViewHolder(processingView, processingView.findViewById(R.id.processing_screen_scheme_logo),
                processingView.findViewById(R.id.processing_view_card));
    }
}
