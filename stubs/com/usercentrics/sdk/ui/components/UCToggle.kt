// Stands in for the consent SDK's toggle view (not served): a plain SwitchCompat, the type
// CardViewLookup looks up.
package com.usercentrics.sdk.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

class UCToggle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SwitchCompat(context, attrs)
