/*
 * Feeds a RecyclerView with device storage entries, inflating one cookie card per item and passing
 * the shared theme to each holder for styling. Binding sets the item title and fills the
 * description from the item's content lines.
 */
package app.consent.list

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import extensions.layoutInflater
import predefined.ui.PredefinedUIDeviceStorageContent
import ui.R
import uitheme.Theme

internal class CookieCardAdapter(
    private val theme: Theme,
    private val items: List<PredefinedUIDeviceStorageContent>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as CookieCardHolder).also {
            val item = items[position]
            it.titleView.text = item.title
            // Content lines ["a", "b"] become the text "a\nb"; an empty list gives an empty
            // description.
            it.descriptionView.text = item.content.joinToString("\n")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The card is inflated without attaching it, since RecyclerView adds the holder's view
        // itself.
        val v = parent.context.layoutInflater().inflate(
            R.layout.uc_cookie_card,
            parent,
            false
        )
        return CookieCardHolder(theme, v)
    }
}
