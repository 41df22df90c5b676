/*
 * Turns category and TCF data into display props. Each visible category gets its matching services
 * and a checked flag. TCF purposes and special features are sorted and wrapped with flags whose
 * nulls are defaulted.
 */
package app.consent2

import com.usercentrics.sdk.services.tcf.interfaces.TCFData
import com.usercentrics.sdk.v2.settings.data.UsercentricsCategory
import predefined.ui.Service

fun buildCategoryProps(
  categories: List<UsercentricsCategory>,
  services: List<Service>
): ArrayList<CategoryProps> {
  return categories
    // leave out categories whose e flag is set
    .filterNot { it.e }
    .map { c ->
      val categoryServices = ArrayList(services.filter { s -> s.n == c.a })
      // A category counts as checked if its own d flag is set or any of its services is checked.
      val isChecked = c.d || categoryServices.any { s2: Service -> s2.p.b } // b = checked

      CategoryProps(c, isChecked, categoryServices)
    }
    .filterTo(ArrayList()) { it.services.isNotEmpty() }
}

fun TCFData.toPurposeProps(): List<AnalyticsEvent> {
  return this.b
    .sortedWith(androidx.viewpager2.widget.a_2(16))
    .map { purpose ->
      AnalyticsEvent(purpose.e ?: false, purpose.g_2 ?: true, purpose)
    }
    .toList()
}

fun TCFData.toSpecialFeatureProps(): List<CampaignMapper> {
  return this.c
    .sortedWith(androidx.viewpager2.widget.a_2(17))
    .map { CampaignMapper(it.e ?: false, it) }
    .toList()
}
