// Stand-in for the feedback SDK's star bar (app.accessibility.StarRatingBar): the vendor's SDK is not served. A
// plain RatingBar with the number of stars given under the key "numStars"; the star drawables are not drawn.
package app.accessibility;

import android.content.Context;
import android.widget.RatingBar;
import java.util.Map;

public class StarRatingBar extends RatingBar {
    public StarRatingBar(Context context, Map<String, Object> settings, int barDrawable) {
        super(context);
        setNumStars((Integer) settings.get("numStars"));
    }
}
