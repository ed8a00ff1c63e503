/*
 * Serializable data class that carries an asin, a locale, a signal type and an integer weight.
 */
package org.selnevia.android.kindlegratis.trending

import kotlinx.serialization.Serializable

@Serializable
data class SignalRequest(
    val asin: String,
    val locale: String,
    val signalType: String,
    val weight: Int
)
