/*
 * Mutable settings holder: max width, height and quality as ints, plus nullable Boolean flags.
 */
package com.sybevik.imagePicker;

public final class ImagePickerOptions {

    public int maxWidth;

    public int maxHeight;

    public Boolean allowCamera;

    public Boolean allowGallery;

    public Boolean cropEnabled;

    public int quality;

    public Boolean showHint;

}
