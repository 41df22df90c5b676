// Stand-in for the feedback SDK's base of form rules (com.lorrovia.sdk.ubform.sdk.rule.RuleBaseModel): the vendor's
// SDK is not served.
package com.lorrovia.sdk.ubform.sdk.rule;

public class RuleBaseModel {
}
