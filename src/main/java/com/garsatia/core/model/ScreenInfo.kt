package com.garsatia.core.model

/**
 * ScreenInfo represents various screen characteristics of the device the SDK is currently running on.
 *
 * @param screenDpi the amount of dpi the screen has.
 * @param screenHeight the height of the screen.
 * @param screenWidth the width of the screen.
 */
data class ScreenInfo(
    val screenDpi: Int,
    val screenHeight: Int,
    val screenWidth: Int
)
