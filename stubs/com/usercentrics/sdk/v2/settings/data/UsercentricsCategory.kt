// Stands in for the consent SDK's category model (not served): a is the category's key (services
// name it), b its label, d the flag PredefinedUICardUI reads for the main switch.
package com.usercentrics.sdk.v2.settings.data

class UsercentricsCategory(val a: String, val b: String, val d: Boolean)
