// Stand-in for the feedback SDK's form-field model (com.lorrovia.sdk.ubform.sdk.field.model.common.FieldModel):
// the vendor's SDK is not served. A plain data holder with the members the tree's presenters and views use.
package com.lorrovia.sdk.ubform.sdk.field.model.common;

import com.lorrovia.sdk.ubform.sdk.form.model.LorroviaTheme;
import com.lorrovia.sdk.ubform.sdk.rule.RuleBaseModel;
import com.lorrovia.sdk.ubform.sdk.rule.RuleFieldModel;
import java.util.ArrayList;
import java.util.List;

public class FieldModel {
    /** Read by the presenter's visibility rule and by the text views. */
    public boolean b;
    /** The field's id. */
    public String c;
    /** The field's title. */
    public String d;
    /** Whether the field is shown. */
    public boolean e = true;
    /** Whether the field is required. */
    public boolean f;
    /** The rule that decides whether the field is shown, or null. */
    public RuleFieldModel h;
    /** The form's theme. */
    public LorroviaTheme i = new LorroviaTheme();
    private final List<RuleBaseModel> rules = new ArrayList<>();

    public boolean b() {
        return b;
    }

    /** Called when the field is hidden; the stand-in keeps its value. */
    public void d() {
    }

    public List<RuleBaseModel> getRules() {
        return rules;
    }
}
