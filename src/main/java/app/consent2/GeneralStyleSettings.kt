/*
 * Holds nullable style values for colors, toggles, font, logo, links and back-button behaviour;
 * only statusBarColor and windowFullscreen have defaults, both null.
 */
package app.consent2

internal data class GeneralStyleSettings(
    val textColor: Int?,
    val layerBackgroundColor: Int?,
    val layerBackgroundSecondaryColor: Int?,
    val linkColor: Int?,
    val tabColor: Int?,
    val bordersColor: Int?,
    val toggleStyleSettings: ClassReflector?,
    val font: FontSettings?,
    val logo: LogoImage?,
    val links: LinksSettings?,
    val disableSystemBackButton: Boolean?,
    val statusBarColor: Int? = null,
    val windowFullscreen: Boolean? = null
)
