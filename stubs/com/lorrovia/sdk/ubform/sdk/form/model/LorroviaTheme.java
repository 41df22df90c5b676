// Stand-in for the feedback SDK's form theme (com.lorrovia.sdk.ubform.sdk.form.model.LorroviaTheme): the vendor's
// SDK is not served. A plain data holder: the colours, the font sizes and typeface, and the star images (none
// unless set).
package com.lorrovia.sdk.ubform.sdk.form.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public class LorroviaTheme {
    private final Colors colors = new Colors();
    private final Images images = new Images();
    public final Fonts fonts = new Fonts();
    public Typeface typefaceRegular = Typeface.DEFAULT;

    public Colors getColors() {
        return colors;
    }

    public Images getImages() {
        return images;
    }

    public static class Colors {
        public int accent = Color.BLUE;
        public int accentedText = Color.WHITE;
        public int card = Color.WHITE;
        public int text = Color.DKGRAY;
        public int title = Color.BLACK;
    }

    public static class Fonts {
        /** In sp. */
        public float textSize = 16f;
        /** In sp. */
        public int titleSize = 18;
    }

    public static class Images {
        public Drawable starImage;
        public Drawable starOutlineImage;

        public Drawable star(Context context) {
            return starImage;
        }

        public Drawable starOutline(Context context) {
            return starOutlineImage;
        }
    }
}
