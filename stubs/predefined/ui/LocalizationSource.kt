// Stands in for the consent SDK's id maker of its predefined-UI cards (not served): one id per
// category, service and TCF item, as TcfItem, PredefinedUICardUI and PredefinedUIServiceDetails ask
// for it. TCF numbers repeat across kinds, so their ids carry the kind.
package predefined.ui

import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialFeature
import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialPurpose
import com.usercentrics.sdk.services.tcf.interfaces.TCFStack
import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory

object LocalizationSource {
    fun id(category: UsercentricsCategory): String = category.a
    fun id(service: Service): String = service.id
    fun id(purpose: TCFPurpose): String = "purpose_${purpose.c}"
    fun id(specialFeature: TCFSpecialFeature): String = "special_feature_${specialFeature.c}"
    fun id(stack: TCFStack): String = "stack_${stack.b}"
    fun id(specialPurpose: TCFSpecialPurpose): String = "special_purpose_${specialPurpose.c}"
    fun id(vendor: TCFVendor): String = "vendor_${vendor.d}"
}
