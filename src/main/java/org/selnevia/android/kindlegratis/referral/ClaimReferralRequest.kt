/*
 * Serializable referral claim body holding the invitee and inviter installation IDs.
 */
package org.selnevia.android.kindlegratis.referral

import kotlinx.serialization.Serializable

@Serializable
data class ClaimReferralRequest(
    val inviteeInstallationId: String,
    val inviterInstallationId: String
)
