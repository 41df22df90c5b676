/*
 * Holds one client's platform, OS, app and SDK details, with a constant SDK version mixed into the
 * hash and the text form. Equality comes from the generated data class members and covers only the
 * seven constructor properties.
 */
package app.dispatch

data class UserAgentInfo(
    val platform: String,
    val osVersion: String,
    val appID: String,
    val predefinedUIVariant: String,
    val appVersion: String,
    val sdkType: String,
    val consentMediation: Boolean,
) {

    // The SDK version is fixed and only takes part in hashCode and toString.
    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next hash, and Int overflow wraps. The constant
        // term is the same for every instance, so equal objects still hash alike.
        var result = platform.hashCode()
        result = result * 31 + osVersion.hashCode()
        result = result * 31 + "2.26.1".hashCode()
        result = result * 31 + appID.hashCode()
        result = result * 31 + predefinedUIVariant.hashCode()
        result = result * 31 + appVersion.hashCode()
        result = result * 31 + sdkType.hashCode()
        result = result * 31 + consentMediation.hashCode()
        return result
    }

    override fun toString(): String =
        "UsercentricsUserAgentInfo(platform=$platform, osVersion=$osVersion, sdkVersion=2.26.1, appID=$appID, " +
            "predefinedUIVariant=$predefinedUIVariant, appVersion=$appVersion, sdkType=$sdkType, " +
            "consentMediation=$consentMediation)"
}
