/*
 * Extends d_2 with a mutable value; the list constructor passes 19 to super.
 */
package util.holder

import com.bumptech.glide.d_2

class ValueHolder : d_2 {

    var value: Any? = null

    constructor(value: List<*>) : super(19){
        this.value = value
    }

    constructor(kind: Int) : super(kind)

}
