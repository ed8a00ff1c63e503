/*
 * Serializable claim reply: a success flag plus rewardMillis, null when absent.
 */
package org.selnevia.android.kindlegratis.referral

import kotlinx.serialization.Serializable

@Serializable
data class ClaimReferralResponse(
    val success: Boolean,

    val rewardMillis: Long? = null
)
