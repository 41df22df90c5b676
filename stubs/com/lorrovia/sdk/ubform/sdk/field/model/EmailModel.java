// Stand-in for the feedback SDK's e-mail field model (com.lorrovia.sdk.ubform.sdk.field.model.EmailModel): the
// vendor's SDK is not served. A plain data holder: the address, the hint and whether the input is enabled.
package com.lorrovia.sdk.ubform.sdk.field.model;

import com.lorrovia.sdk.ubform.sdk.field.model.common.FieldModel;

public class EmailModel extends FieldModel {
    /** The address. */
    public String a;
    /** The hint. */
    public String j;
    /** Whether the input is enabled. */
    public Boolean k;
}
