package reminder

class NotificationFilter {

    /**
     * False when notifications are off or the reminder was already shown today; otherwise true
     * when skipHourCheck is set, else only in the preferred hour.
     */
    fun shouldShow(
        notificationsEnabled: Boolean,
        currentHour: Int,
        notificationHour: Int,
        todayDateStr: String,
        lastShownDate: String?,
        skipHourCheck: Boolean
    ): Boolean {
        // Dates are compared as exact strings, so both must be written in the same format.
        if (!notificationsEnabled || lastShownDate == todayDateStr) return false
        return skipHourCheck || currentHour == notificationHour
    }
}
