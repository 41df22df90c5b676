/*
 * Holds a primary and a secondary AppCompatImageView together, both fixed at construction and
 * exposed as final fields.
 */
package threeds.internal;

import androidx.appcompat.widget.AppCompatImageView;

public final class ImageViews {
   public final AppCompatImageView primaryIcon;
   public final AppCompatImageView secondaryIcon;

   public ImageViews(AppCompatImageView primaryIcon, AppCompatImageView secondaryIcon) {
      this.primaryIcon = primaryIcon;
      this.secondaryIcon = secondaryIcon;
   }
}
