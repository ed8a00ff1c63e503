/*
 * Holds four strings for kotlinx.serialization, none with a default, so decoding fails if any key
 * is missing.
 */
package org.selnevia.android.kindlegratis.network

import kotlinx.serialization.Serializable

@Serializable
internal data class ContributePayload(
    val locale: String,
    val category: String,
    val url: String,
    val html: String,
)
