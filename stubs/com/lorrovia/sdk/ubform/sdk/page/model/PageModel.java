// Stand-in for the feedback SDK's form-page model (com.lorrovia.sdk.ubform.sdk.page.model.PageModel): the vendor's
// SDK is not served. A plain data holder: the answers given on the page and its field rules by field id.
package com.lorrovia.sdk.ubform.sdk.page.model;

import com.lorrovia.sdk.ubform.sdk.rule.RuleFieldModel;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PageModel {
    /** The selected answers by field id. */
    public Map<String, List<String>> b = new HashMap<>();
    private final LinkedHashMap<String, RuleFieldModel> fieldRules = new LinkedHashMap<>();

    public LinkedHashMap<String, RuleFieldModel> b() {
        return fieldRules;
    }
}
