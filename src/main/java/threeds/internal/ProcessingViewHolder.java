package threeds.internal;

import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvatro.threeds.ui.widgets.ProcessingView;

/**
 * Holds references to a processing view's logo image and progress container.
 */
public final class ProcessingViewHolder {
    public final ImageView logoImage;
    public final LinearLayout progressContainer;

    public ProcessingViewHolder(ProcessingView processingView, ImageView imageView, LinearLayout linearLayout) {
        this.logoImage = imageView;
        this.progressContainer = linearLayout;
    }
}
