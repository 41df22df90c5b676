package com.garvatro.threeds.domain.model

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes

/**
 * Customizable background attributes for UI Elements
 *
 * @property backgroundColor background color
 * @property cornerRadius corner radius
 * @property borderColor border color
 * @property borderWidth border width
 * @property bgElevation elevation
 */
data class BackgroundCustomization(
    @ColorRes
    @ColorInt
    var backgroundColor: Int? = null,
    @DimenRes
    var cornerRadius: Int? = null,
    @ColorRes
    @ColorInt
    var borderColor: Int? = null,
    @DimenRes
    var borderWidth: Int? = null,
    @DimenRes
    var bgElevation: Int? = null
)
