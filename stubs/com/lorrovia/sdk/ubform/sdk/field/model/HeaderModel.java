// Stand-in for the feedback SDK's header field model (com.lorrovia.sdk.ubform.sdk.field.model.HeaderModel): the
// vendor's SDK is not served. A plain data holder: the header text.
package com.lorrovia.sdk.ubform.sdk.field.model;

import com.lorrovia.sdk.ubform.sdk.field.model.common.FieldModel;

public class HeaderModel extends FieldModel {
    /** The header text. */
    public String fieldValue;
}
