// Stand-in for the feedback SDK's checkbox field model (com.lorrovia.sdk.ubform.sdk.field.model.CheckboxModel): the
// vendor's SDK is not served. A plain data holder: the options and the values of the checked ones.
package com.lorrovia.sdk.ubform.sdk.field.model;

import com.lorrovia.sdk.ubform.sdk.field.model.common.FieldModel;
import com.lorrovia.sdk.ubform.sdk.field.model.common.Option;
import java.util.ArrayList;
import java.util.List;

public class CheckboxModel extends FieldModel {
    /** The options, in display order. */
    public List<Option> options = new ArrayList<>();
    /** The values of the checked options. */
    public List<String> fieldValue = new ArrayList<>();

    /** Takes the values of the checked options. */
    public void e(List<String> values) {
        fieldValue = values;
    }
}
