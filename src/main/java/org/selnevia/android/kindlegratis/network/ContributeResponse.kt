/*
 * Every field defaults to null, so decoding still succeeds when the JSON leaves any of them out.
 */
package org.selnevia.android.kindlegratis.network

import kotlinx.serialization.Serializable

@Serializable
internal data class ContributeResponse(
    val status: String? = null,
    val reason: String? = null,
    val count: Int? = null,
)
