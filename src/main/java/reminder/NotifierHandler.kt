/*
 * Posts the app's daily reminder on its own notification channel; tapping the reminder opens
 * MainActivity and dismisses it.
 */
package reminder

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import org.selnevia.android.kindlegratis.MainActivity
import org.selnevia.android.kindlegratis.R

class NotifierHandler(private val context: Context) {

    /** Posts the daily reminder; tapping it opens MainActivity. */
    fun showDailyReminder() {
        val manager = context.getSystemService(NotificationManager::class.java)
        // Registering a channel that already exists has no effect, so the channel is created on
        // every call rather than tracked once.
        manager.createNotificationChannel(
            NotificationChannel(
                CHANNEL_ID,
                context.getString(R.string.reminder_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
        )
        // An explicit mutability flag is required for PendingIntents when targeting Android 12 or
        // later.
        val openApp = PendingIntent.getActivity(
            context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE
        )
        val notification = Notification.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(context.getString(R.string.reminder_title))
            .setContentText(context.getString(R.string.reminder_text))
            .setContentIntent(openApp)
            .setAutoCancel(true)
            .build()
        // A fixed id makes a new reminder replace any earlier one still showing instead of
        // stacking.
        manager.notify(NOTIFICATION_ID, notification)
    }

    private companion object {
        const val CHANNEL_ID = "daily_reminder"
        const val NOTIFICATION_ID = 1
    }
}
