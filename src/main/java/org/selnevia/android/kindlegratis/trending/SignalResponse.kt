/*
 * Serializable data class whose only field is a success flag.
 */
package org.selnevia.android.kindlegratis.trending

import kotlinx.serialization.Serializable

@Serializable
data class SignalResponse(
    val success: Boolean
)
