// Stand-in for the feedback SDK's form-page presenter (pages.PagePresenter): the vendor's SDK is not served.
// It holds the page's model.
package pages

import com.lorrovia.sdk.ubform.sdk.page.model.PageModel

open class PagePresenter(val pageModel: PageModel)
