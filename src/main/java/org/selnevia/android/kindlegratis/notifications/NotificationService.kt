/*
 * Receives Firebase Cloud Messaging pushes and decides, in a background IO coroutine per message,
 * whether to show the daily reminder. Stored preferences (enabled flag, preferred hour, last-shown
 * date) and the current local hour and date go to NotificationFilter. The reminder is shown only
 * when the filter allows it, and today's date is then stored as the last-shown date.
 */
package org.selnevia.android.kindlegratis.notifications

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.time.LocalDate
import java.time.LocalTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import logging.AppLogger
import org.koin.android.ext.android.inject
import preferences.PreferencesRepository
import reminder.NotificationFilter
import reminder.NotifierHandler
import services.SecondaryService

class NotificationService : FirebaseMessagingService() {

    // Injected through Koin
    private val repository: PreferencesRepository by inject()
    private val secondaryService: SecondaryService by inject()

    /**
     * Created lazily, so the handler is only built the first time a reminder is actually shown,
     * inside the coroutine.
     */
    private val notifier: NotifierHandler by lazy {
        NotifierHandler(this)
    }

    private val notificationFilter = NotificationFilter()

    /**
     * Coroutine scope for the service's background work.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)

        AppLogger.debug("FCM message received: ${message.data}")

        // Run the reminder check right away; UTC topic broadcasts skip the hour check
        scope.launch {
            // A missing delivery_mode key yields null, which compares false, so only the exact
            // value "utc_topic" bypasses the hour check.
            val isUtcBroadcast =
                message.data["delivery_mode"] == "utc_topic"

            showDailyReminderIfAllowed(
                skipHourCheck = isUtcBroadcast
            )
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)

        AppLogger.debug("New FCM token: $token")
    }

    private suspend fun showDailyReminderIfAllowed(skipHourCheck: Boolean) {
        val enabled = repository.isNotificationsEnabled()
        // Hour of day from 0 to 23 in the device's default time zone, not UTC.
        val currentHour = LocalTime.now().hour
        val notificationHour = repository.getNotificationHour()
        // ISO-8601 date string; the same format is written back at setLastShownDate and later
        // compared as lastShown.
        val today = LocalDate.now().toString()
        val lastShown = repository.getLastShownDate()

        val shouldShow = notificationFilter.shouldShow(
            notificationsEnabled = enabled,
            currentHour = currentHour,
            notificationHour = notificationHour,
            todayDateStr = today,
            lastShownDate = lastShown,
            skipHourCheck = skipHourCheck
        )

        if (!shouldShow) {
            AppLogger.debug("Notification filter result: $shouldShow (enabled=$enabled, currentHour=$currentHour, preferred=$notificationHour, lastShown=$lastShown)")
            return
        }

        AppLogger.debug("Showing daily reminder notification")
        notifier.showDailyReminder()
        // Stored only after showDailyReminder returns, so an exception there leaves the previous
        // date in place.
        repository.setLastShownDate(today)
    }
}
