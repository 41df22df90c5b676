// Stand-in for the feedback SDK's star-rating field model (com.lorrovia.sdk.ubform.sdk.field.model.StarModel): the
// vendor's SDK is not served. A plain data holder: the rating and the form's theme.
package com.lorrovia.sdk.ubform.sdk.field.model;

import com.lorrovia.sdk.ubform.sdk.field.model.common.FieldModel;
import com.lorrovia.sdk.ubform.sdk.form.model.LorroviaTheme;

public class StarModel extends FieldModel {
    /** The rating. */
    public Integer fieldValue = 0;
    /** The form's theme. */
    public LorroviaTheme i = new LorroviaTheme();
}
