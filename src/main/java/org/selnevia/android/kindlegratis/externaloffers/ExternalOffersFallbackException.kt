/*
 * Unchecked exception whose message adds the detail in parentheses only when the detail is
 * non-null and not blank.
 */
package org.selnevia.android.kindlegratis.externaloffers

class ExternalOffersFallbackException(
    reason: String,
    detail: String?
) : RuntimeException(
    if (detail.isNullOrBlank()) {
        "External offers fallback: $reason"
    } else {
        "External offers fallback: $reason ($detail)"
    }
)
