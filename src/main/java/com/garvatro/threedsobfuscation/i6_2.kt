/*
 * Gives AuthenticationResultReceiver a second name, i6_2, visible only inside this module.
 */
package com.garvatro.threedsobfuscation

internal typealias i6_2 = AuthenticationResultReceiver
