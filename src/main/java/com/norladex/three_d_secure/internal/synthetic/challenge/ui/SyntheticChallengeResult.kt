/*
 * Carries the challenge token as a Parcelable, so it can pass between Android components.
 */
package com.norladex.three_d_secure.internal.synthetic.challenge.ui

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class SyntheticChallengeResult(val token: String) : Parcelable
