/*
 * Serializable reply model holding only a success flag.
 */
package org.selnevia.android.kindlegratis.referral

import kotlinx.serialization.Serializable

@Serializable
internal data class RegisterInstallResponse(
  val success: Boolean,
)
