/*
 * Supplies, per the index fixed at construction, either a StarRatingBar for a star rating view or
 * one of the star images from the presenter's StarModel. Index 0 builds the bar from an options
 * map holding the owner's maxStars and its selected and unselected star drawables.
 */
package app.rating;

import android.content.Context;
import android.graphics.drawable.Drawable;

import app.accessibility.StarRatingBar;
import app.lorrovia.init.DrawableResources;
import com.lorrovia.sdk.ubform.sdk.field.model.StarModel;
import feedback.lorrovia.RatingPresenter;
import java.util.HashMap;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class StarRatingProvider extends Lambda implements Function0 {

    public StarRatingProvider(StarRatingView starRatingView, Context context, int index) {
        super(0);
        this.index = index;
        this.owner = starRatingView;
        this.context = context;
    }

    public final int index;
    public final StarRatingView owner;
    public final Context context;

    @Override
    public Object invoke() {
        switch (index) {
            case 0:
                HashMap usings = new HashMap<>();
                usings.put("numStars", owner.maxStars);
                Drawable fillStar = StarRatingView.fullStarOf(owner);
                // A null full star falls back to ub_star_full passed through tintedStarOf; the
                // empty star does the same with ub_star_empty.
                usings.put("selectStarDrawable", fillStar == null ? StarRatingView.tintedStarOf(owner, DrawableResources.ub_star_full) : fillStar);
                Drawable blankStar = StarRatingView.emptyStarOf(owner);
                usings.put("unselectStarDrawable", blankStar == null ? StarRatingView.tintedStarOf(owner, DrawableResources.ub_star_empty) : blankStar);
                return new StarRatingBar(context, usings, owner.starBarId);
            case 1:
                return ((StarModel) ((RatingPresenter) owner.getFieldPresenter()).getFieldModel()).i.getImages().starOutline(context);
            // Any index other than 0 and 1 returns the filled star; index 1 returns the outline.
            default:
                return ((StarModel) ((RatingPresenter) owner.getFieldPresenter()).getFieldModel()).i.getImages().star(context);
        }
    }
}
