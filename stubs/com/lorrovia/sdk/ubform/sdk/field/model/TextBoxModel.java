// Stand-in for the feedback SDK's text-box field model (com.lorrovia.sdk.ubform.sdk.field.model.TextBoxModel): the
// vendor's SDK is not served. A plain data holder: the text and the hint.
package com.lorrovia.sdk.ubform.sdk.field.model;

import android.os.Parcel;
import com.lorrovia.sdk.ubform.sdk.field.model.common.FieldModel;

public class TextBoxModel extends FieldModel {
    /** The text. */
    public String a;
    /** The hint. */
    public String j;

    public TextBoxModel() {
    }

    public TextBoxModel(Parcel parcel) {
        a = parcel.readString();
        j = parcel.readString();
    }
}
