/*
 * Pairs nullable emulator and root flags in one data class with value-based equality.
 */
package com.garsatia.core.model

internal data class DeviceProperties(val isEmulator: Boolean?, val isRooted: Boolean?)
