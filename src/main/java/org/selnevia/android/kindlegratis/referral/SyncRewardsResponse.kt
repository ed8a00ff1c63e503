/*
 * Serializable reply with a success flag and a pending millisecond count.
 */
package org.selnevia.android.kindlegratis.referral

import kotlinx.serialization.Serializable

@Serializable
internal data class SyncRewardsResponse(
  val success: Boolean,
  val pendingMillis: Long = 0L,
)
