package preferences

import android.content.Context

/** The user's settings, in the app's shared preferences. */
class PreferencesRepository(context: Context) {

    private val preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * Reminders are off until the user turns them on.
     */
    fun isNotificationsEnabled(): Boolean = preferences.getBoolean(KEY_NOTIFICATIONS_ENABLED, false)

    fun setNotificationsEnabled(enabled: Boolean) {
        // apply writes to disk in the background, but a read right after already sees the new
        // value.
        preferences.edit().putBoolean(KEY_NOTIFICATIONS_ENABLED, enabled).apply()
    }

    /** Hour of the day, 0 to 23, for the daily reminder; DEFAULT_NOTIFICATION_HOUR while none is saved. */
    fun getNotificationHour(): Int = preferences.getInt(KEY_NOTIFICATION_HOUR, DEFAULT_NOTIFICATION_HOUR)

    /** ISO yyyy-MM-dd date on which the reminder was last shown, or null. */
    fun getLastShownDate(): String? = preferences.getString(KEY_LAST_SHOWN_DATE, null)

    fun setLastShownDate(date: String) {
        preferences.edit().putString(KEY_LAST_SHOWN_DATE, date).apply()
    }

    /**
     * Null until a site is first chosen, so callers supply their own default.
     */
    fun getSelectedSite(): String? = preferences.getString(KEY_SELECTED_SITE, null)

    fun setSelectedSite(site: String) {
        preferences.edit().putString(KEY_SELECTED_SITE, site).apply()
    }

    companion object {
        /**
         * Read as 9:00 when no hour is saved.
         */
        const val DEFAULT_NOTIFICATION_HOUR = 9
        private const val KEY_NOTIFICATIONS_ENABLED = "notifications_enabled"
        private const val KEY_NOTIFICATION_HOUR = "notification_hour"
        private const val KEY_LAST_SHOWN_DATE = "last_shown_date"
        private const val KEY_SELECTED_SITE = "selected_site"
    }
}
