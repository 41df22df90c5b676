/*
 * Declares Completed and Error as singleton outcomes of a sealed class.
 */
package com.garvatro.threeds.domain.model

sealed class ResultType {

    internal object Completed : ResultType() {
        /**
         * Without these overrides, the objects would print their class name and hash code.
         */
        override fun toString(): String = "Completed"
    }

    internal object Error : ResultType() {
        override fun toString(): String = "Error"
    }
}
