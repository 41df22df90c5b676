package customisation

/**
 * Look of the providers' 3-D Secure 2 challenge screens; each section is optional. The flat
 * sections apply to every screen, the per-screen ones (default, challenge, single select, multi
 * select, out of band, html) to that screen only.
 */
class CardinalV2ChallengeUiCustomisation(
    val toolbarCustomisation: CardinalToolbarCustomisation? = null,
    val primaryButtonCustomisation: CardinalButtonCustomisation? = null,
    val secondaryButtonCustomisation: CardinalButtonCustomisation? = null,
    val labelCustomisation: CardinalLabelCustomisation? = null,
    val textBoxCustomisation: CardinalTextBoxCustomisation? = null,
    val defaultSelect: CardinalScreenCustomisation? = null,
    val challengeSelect: CardinalScreenCustomisation? = null,
    val singleSelect: CardinalScreenCustomisation? = null,
    val multiSelect: CardinalScreenCustomisation? = null,
    val oob: CardinalScreenCustomisation? = null,
    val html: CardinalScreenCustomisation? = null
)
