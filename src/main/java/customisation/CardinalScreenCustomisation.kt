package customisation

/**
 * Look of one kind of challenge screen; each part is optional.
 */
class CardinalScreenCustomisation(
    val toolbarCustomisation: CardinalToolbarCustomisation? = null,
    val primaryButtonCustomisation: CardinalButtonCustomisation? = null,
    val optionButtonCustomisation: CardinalButtonCustomisation? = null,
    val labelCustomisation: CardinalLabelCustomisation? = null,
    val textBoxCustomisation: CardinalTextBoxCustomisation? = null
)
