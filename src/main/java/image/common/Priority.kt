/*
 * Three ordered priorities; getHigherPriority returns the one with the greater ordinal and, on a
 * tie, returns the second argument.
 */
package image.common

enum class Priority {
    LOW, MEDIUM, HIGH;

    companion object {

        @JvmStatic
        fun getHigherPriority(priority1: Priority, priority2: Priority): Priority {
            return if (priority1.ordinal > priority2.ordinal) priority1 else priority2
        }
    }
}
