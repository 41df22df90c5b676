// Stand-in for the feedback SDK's field rule (com.lorrovia.sdk.ubform.sdk.rule.RuleFieldModel): the vendor's SDK
// is not served. A plain data holder: the field it watches, the answers it tests and whether a match shows the field.
package com.lorrovia.sdk.ubform.sdk.rule;

import java.util.ArrayList;
import java.util.List;

public class RuleFieldModel extends RuleBaseModel {
    /** The id of the field whose answers are tested. */
    public String a;
    /** The answers tested. */
    public List<String> b = new ArrayList<>();
    /** True: the field shows when an answer matches; false: when none does. */
    public boolean c;
}
