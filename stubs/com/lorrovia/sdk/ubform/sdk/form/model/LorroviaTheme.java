// Stand-in for the feedback SDK's form theme (com.lorrovia.sdk.ubform.sdk.form.model.LorroviaTheme): the vendor's
// SDK is not served. A plain data holder: the accent colour and the star images (none unless set).
package com.lorrovia.sdk.ubform.sdk.form.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

public class LorroviaTheme {
    private final Colors colors = new Colors();
    private final Images images = new Images();

    public Colors getColors() {
        return colors;
    }

    public Images getImages() {
        return images;
    }

    public static class Colors {
        public int accent = Color.BLUE;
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
