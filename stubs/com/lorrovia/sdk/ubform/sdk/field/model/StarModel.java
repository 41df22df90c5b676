// Stand-in for the feedback SDK's star-rating field model (com.lorrovia.sdk.ubform.sdk.field.model.StarModel): the
// vendor's SDK is not served. A plain data holder: the rating (the form's theme is the FieldModel's).
package com.lorrovia.sdk.ubform.sdk.field.model;

import com.lorrovia.sdk.ubform.sdk.field.model.common.FieldModel;

public class StarModel extends FieldModel {
    /** The rating. */
    public Integer fieldValue = 0;
}
