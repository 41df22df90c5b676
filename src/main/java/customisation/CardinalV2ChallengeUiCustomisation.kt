package customisation

/**
 * Look of the providers' 3-D Secure 2 challenge screens; each section is optional.
 */
class CardinalV2ChallengeUiCustomisation(
    val toolbarCustomisation: CardinalToolbarCustomisation? = null,
    val primaryButtonCustomisation: CardinalButtonCustomisation? = null,
    val secondaryButtonCustomisation: CardinalButtonCustomisation? = null,
    val labelCustomisation: CardinalLabelCustomisation? = null,
    val textBoxCustomisation: CardinalTextBoxCustomisation? = null
)
