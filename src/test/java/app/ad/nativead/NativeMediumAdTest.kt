/*
 * Checks how the native ad slot handles a shared failure count under Robolectric. AdLoader posts
 * its answer to the main looper and reports no fill unless deliverNextAd queued an ad, so showSlot
 * waits for idle before the assertions run. The tests expect a failure to raise failedAdCount and
 * collapse the layout, and a delivered ad to be bound into the views and to reset the count. At 20
 * failures no request or layout should appear. tearDown clears the count and stops Koin so no
 * state leaks between tests.
 */
package app.ad.nativead

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.nativead.NativeAd
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.selnevia.android.kindlegratis.R

@RunWith(AndroidJUnit4::class)
class NativeMediumAdTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    @After
    fun tearDown() {
        clearFailedAdCount()
        stopKoin()
    }

    /** Composes the slot and lets the stand-in's answer (posted to the main thread) arrive. */
    private fun showSlot() {
        composeRule.setContent { NativeMediumAd("test-ad-unit") }
        composeRule.waitForIdle()
    }

    private fun view(id: Int): View? = composeRule.activity.findViewById(id)

    @Test
    fun noFillCollapsesTheSlotAndCountsTheFailure() {
        showSlot()
        assertEquals(1, failedAdCount)
        assertEquals(View.GONE, view(R.id.native_constraint_layout)!!.visibility)
    }

    @Test
    fun loadedAdIsBoundAndResetsTheCount() {
        // Starting from 5 shows that the success resets the count, rather than a fresh count being
        // used.
        failedAdCount = 5
        AdLoader.deliverNextAd(NativeAd(headline = "Read free", body = "Books every day", callToAction = "Install"))
        showSlot()
        assertEquals(0, failedAdCount)
        assertEquals("Read free", (view(R.id.tv_headline) as TextView).text.toString())
        assertEquals("Books every day", (view(R.id.tv_body) as TextView).text.toString())
        assertEquals("Install", (view(R.id.btn_call_to_action) as TextView).text.toString())
        assertEquals(View.VISIBLE, view(R.id.native_constraint_layout)!!.visibility)
    }

    @Test
    fun noRequestAtTwentyFailures() {
        failedAdCount = 20
        showSlot()
        assertEquals(20, failedAdCount)
        // A null headline view means the ad layout was never inflated.
        assertNull(view(R.id.tv_headline))
    }

    @Test
    fun recomposingAtTwentyFailuresStartsNoThreadAndResetsAfterTwelveHours() {
        failedAdCount = 20
        val adId = mutableStateOf("test-ad-unit")
        composeRule.setContent { NativeMediumAd(adId.value) }
        composeRule.waitForIdle()
        // Counts live threads after the first composition; five changes of the ad unit id must not
        // add any.
        val threads = Thread.getAllStackTraces().size
        repeat(5) {
            adId.value = "test-ad-unit-$it"
            composeRule.waitForIdle()
        }
        assertEquals(threads, Thread.getAllStackTraces().size)
        // Advances the main looper clock by 12 hours, which the test expects to run the count's
        // reset.
        shadowOf(Looper.getMainLooper()).idleFor(12, TimeUnit.HOURS)
        assertEquals(0, failedAdCount)
    }
}
