// Stands in for the consent SDK's button view (not served): a plain AppCompatButton, the type
// CardViewLookup looks up.
package com.usercentrics.sdk.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton

class UCButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs)
