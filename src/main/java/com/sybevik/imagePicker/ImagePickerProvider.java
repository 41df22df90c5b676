package com.sybevik.imagePicker;

import provider.BaseProvider;

/**
 * Has no members of its own; everything comes from BaseProvider.
 */
public class ImagePickerProvider extends BaseProvider {

}
