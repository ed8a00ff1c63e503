/*
 * Serializable registration body carrying an installation ID and app version string.
 */
package org.selnevia.android.kindlegratis.referral

import kotlinx.serialization.Serializable

@Serializable
data class RegisterInstallRequest(
    val installationId: String,
    val appVersion: String
)
