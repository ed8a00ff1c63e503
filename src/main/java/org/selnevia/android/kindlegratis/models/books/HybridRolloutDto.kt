/*
 * Carries a serializable rollout record; every field has a default, so missing keys decode as null
 * or false.
 */
package org.selnevia.android.kindlegratis.models.books

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Keep shields the class from shrinking, since serialized keys follow the property names.
 */
@Serializable
@Keep
data class HybridRolloutDto(
    val mode: String? = null,
    val eligible: Boolean = false,
    val reasonCode: String? = null,
    val target: String? = null,
    val pageScope: String? = null,
    val parserConfigId: String? = null,
    val recommendedAction: String? = null,
    val rolloutPercent: Int? = null,
)
