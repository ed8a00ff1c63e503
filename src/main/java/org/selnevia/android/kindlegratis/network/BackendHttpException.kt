/*
 * Wraps a failed backend HTTP call in one exception whose message records endpoint and status,
 * printing a null request id or detail as n/a.
 */
package org.selnevia.android.kindlegratis.network

class BackendHttpException(
    endpoint: String,
    statusCode: Int,
    detail: String?,
    requestId: String?,
) : RuntimeException(
    "Backend HTTP failure " +
        "endpoint=$endpoint status=$statusCode " +
        "request_id=${requestId ?: "n/a"} detail=${detail ?: "n/a"}",
)
