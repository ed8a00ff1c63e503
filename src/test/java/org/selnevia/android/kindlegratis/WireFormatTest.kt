/*
 * Pins the JSON contract of the backend models under the default Json configuration, which fails
 * on unknown keys and requires every property that has no default. Each test decodes or encodes
 * one literal and checks how absent fields, extra keys and property names come out. Two tests
 * check the messages that the backend and external-offers exceptions build.
 */
package org.selnevia.android.kindlegratis

import kotlinx.serialization.SerializationException
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.selnevia.android.kindlegratis.externaloffers.ExternalOffersFallbackException
import org.selnevia.android.kindlegratis.models.books.HybridRolloutDto
import org.selnevia.android.kindlegratis.network.BackendHttpException
import org.selnevia.android.kindlegratis.network.ContributePayload
import org.selnevia.android.kindlegratis.network.ContributeResponse
import org.selnevia.android.kindlegratis.referral.ClaimReferralResponse
import org.selnevia.android.kindlegratis.referral.RegisterInstallResponse
import org.selnevia.android.kindlegratis.referral.SyncRewardsResponse
import org.selnevia.android.kindlegratis.trending.SignalRequest
import org.selnevia.android.kindlegratis.trending.SignalResponse

/** The wire models' and backend errors' rules, as their comments state them. */
class WireFormatTest {

    @Test
    fun missingRewardMillisDecodesAsNull() {
        // An absent rewardMillis decodes as null, so that property must have a null default.
        assertNull(Json.decodeFromString<ClaimReferralResponse>("""{"success":true}""").rewardMillis)
    }

    @Test
    fun registerInstallResponseWithoutSuccessFails() {
        // Without success the decode throws, so success has no default and is required.
        assertThrows(SerializationException::class.java) { Json.decodeFromString<RegisterInstallResponse>("{}") }
    }

    @Test
    fun missingPendingMillisDecodesAsZero() {
        // A missing pendingMillis defaults to 0, not null.
        assertEquals(0L, Json.decodeFromString<SyncRewardsResponse>("""{"success":true}""").pendingMillis)
    }

    @Test
    fun unknownSignalResponseKeyFailsUnderDefaultJson() {
        assertThrows(SerializationException::class.java) {
            // Default Json does not ignore unknown keys, so one extra key fails the whole decode.
            Json.decodeFromString<SignalResponse>("""{"success":true,"extra":1}""")
        }
    }

    @Test
    fun propertyNamesAreTheJsonKeys() {
        // Keys come out in declaration order and spelled as the property names, with no naming
        // strategy applied.
        assertEquals(
            """{"asin":"B01","locale":"de","signalType":"view","weight":2}""",
            Json.encodeToString(SignalRequest("B01", "de", "view", 2))
        )
        assertEquals(
            """{"locale":"de","category":"free","url":"u","html":"h"}""",
            Json.encodeToString(ContributePayload("de", "free", "u", "h"))
        )
    }

    @Test
    fun allDefaultModelsDecodeFromEmptyObject() {
        val rollout = Json.decodeFromString<HybridRolloutDto>("{}")
        assertFalse(rollout.eligible)
        assertEquals(HybridRolloutDto(), rollout)
        // The three nulls must equal the defaults that an empty object decodes to.
        assertEquals(ContributeResponse(null, null, null), Json.decodeFromString<ContributeResponse>("{}"))
    }

    @Test
    fun backendErrorShowsMissingRequestIdAndDetailAsNa() {
        // A null request id and a null detail both print as n/a, so every field keeps its place in
        // the message.
        assertEquals(
            "Backend HTTP failure endpoint=/signal status=503 request_id=n/a detail=n/a",
            BackendHttpException("/signal", 503, null, null).message
        )
    }

    @Test
    fun fallbackMessageDropsBlankDetail() {
        // A blank detail is dropped together with its parentheses; a real one is appended as
        // "(5s)".
        assertEquals("External offers fallback: timeout", ExternalOffersFallbackException("timeout", " ").message)
        assertEquals("External offers fallback: timeout (5s)", ExternalOffersFallbackException("timeout", "5s").message)
    }
}
