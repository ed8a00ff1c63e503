/*
 * Drives NotificationService with a utc_topic message under Robolectric. It checks the reminder
 * the service posts and the date it records in the PreferencesRepository held by the running Koin
 * context. The service's work does not finish on the test thread, so deliverAndWait polls for up
 * to five seconds for a visible effect. That effect is either the saved last-shown date after a
 * post, or an AppLogger line starting with the filter result text after a refusal. The last two
 * tests call NotificationFilter directly.
 */
package org.selnevia.android.kindlegratis.notifications

import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.messaging.RemoteMessage
import java.time.LocalDate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import preferences.PreferencesRepository
import reminder.NotificationFilter

@RunWith(AndroidJUnit4::class)
class NotificationServiceTest {

    /**
     * Resolved lazily from the Koin context that App started; as a single it is the same
     * repository the service uses.
     */
    private val preferences by lazy { GlobalContext.get().get<PreferencesRepository>() }
    private val notifications by lazy {
        shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>().getSystemService(NotificationManager::class.java))
    }
    /**
     * An ISO yyyy-MM-dd date, the format compared against the stored last-shown date.
     */
    private val today = LocalDate.now().toString()

    @After
    fun tearDown() {
        stopKoin()
    }

    /** Delivers a UTC topic message as the host would, and waits (bounded) for the service's IO work. */
    private fun deliverAndWait(done: () -> Boolean) {
        val service = Robolectric.setupService(NotificationService::class.java)
        service.onMessageReceived(RemoteMessage(mapOf("delivery_mode" to "utc_topic")))
        val deadline = System.currentTimeMillis() + 5_000
        // Polls every 10 ms, then checks once more so a timeout fails with a message.
        while (!done() && System.currentTimeMillis() < deadline) Thread.sleep(10)
        assertTrue("the service's work did not finish", done())
    }

    private fun filterRejections() = ShadowLog.getLogsForTag("AppLogger").count { it.msg.startsWith("Notification filter result") }

    @Test
    fun utcTopicMessagePostsTheReminderOnceADay() {
        preferences.setNotificationsEnabled(true)
        deliverAndWait { preferences.getLastShownDate() == today }
        assertEquals(1, notifications.allNotifications.size)

        // A second delivery on the same day must be refused and post nothing new.
        deliverAndWait { filterRejections() == 1 }
        assertEquals(1, notifications.allNotifications.size)
    }

    @Test
    fun noReminderWhenDisabled() {
        deliverAndWait { filterRejections() == 1 }
        assertEquals(0, notifications.allNotifications.size)
        // A refusal must not record a date.
        assertNull(preferences.getLastShownDate())
    }

    @Test
    fun filterRefusesWhenDisabledOrAlreadyShownToday() {
        val filter = NotificationFilter()
        assertFalse(filter.shouldShow(false, 9, 9, today, null, skipHourCheck = true))
        assertFalse(filter.shouldShow(true, 9, 9, today, today, skipHourCheck = true))
    }

    @Test
    fun filterHourRuleAppliesUnlessSkipped() {
        val filter = NotificationFilter()
        // An earlier last-shown date does not block today's reminder.
        assertTrue(filter.shouldShow(true, 9, 9, today, "2020-01-01", skipHourCheck = false))
        assertFalse(filter.shouldShow(true, 8, 9, today, null, skipHourCheck = false))
        assertTrue(filter.shouldShow(true, 8, 9, today, null, skipHourCheck = true))
    }
}
