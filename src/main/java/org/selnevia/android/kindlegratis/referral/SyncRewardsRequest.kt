/*
 * Serializable request body carrying a single installation identifier string.
 */
package org.selnevia.android.kindlegratis.referral

import kotlinx.serialization.Serializable

@Serializable
internal data class SyncRewardsRequest(
  val installationId: String,
)
