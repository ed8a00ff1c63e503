/*
 * Serializable response that wraps a single book, and @Keep stops code shrinking from removing it.
 */
package org.selnevia.android.kindlegratis.models.books

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Serializable
@Keep
data class BookDetailResponse(
    val book: BookDTO
)
