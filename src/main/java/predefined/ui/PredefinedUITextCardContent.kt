/*
 * Text card content with a title, a description and one value string, used as a ChallengeAction.
 */
package predefined.ui

import app.bridge3.ChallengeAction

internal class PredefinedUITextCardContent(
    val title: String,
    val description: String,
    val value: String
): ChallengeAction() {

    /**
     * Joins each Value's permission with a blank line between them, so permissions a and b become
     * a, an empty line, then b.
     */
    constructor(title: String, description: String, values: List<Value>): this(
        title,
        description,
        values.joinToString("\n\n", transform = Value::permission)
    )

}
