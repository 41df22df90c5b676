package com.sybevik.imagePicker;

import androidx.core.content.FileProvider;

/**
 * Has no members of its own; everything comes from FileProvider.
 */
public class ImagePickerProvider extends FileProvider {

}
