// Stand-in for the feedback SDK's choice option (com.lorrovia.sdk.ubform.sdk.field.model.common.Option): the
// vendor's SDK is not served. A plain data holder: the label shown and the value reported.
package com.lorrovia.sdk.ubform.sdk.field.model.common;

public class Option {
    /** The label. */
    public String a;
    /** The value reported when the option is chosen. */
    public String value;
}
