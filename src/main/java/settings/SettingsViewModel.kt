/*
 * Keeps the settings screen's state in Compose snapshot state seeded from PreferencesRepository.
 * Each change is written to preferences and to state together, so a new view model starts with the
 * same values.
 */
package settings

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import java.time.LocalTime
import preferences.PreferencesRepository

class SettingsViewModel(private val preferences: PreferencesRepository) : ViewModel() {

    val amazonSites = listOf(
        "amazon.com", "amazon.co.uk", "amazon.de", "amazon.fr", "amazon.it", "amazon.es",
        "amazon.ca", "amazon.com.mx", "amazon.com.br", "amazon.in", "amazon.co.jp", "amazon.com.au"
    )

    /**
     * Falls back to the first site, amazon.com, when none is saved.
     */
    var selectedSite by mutableStateOf(preferences.getSelectedSite() ?: amazonSites.first())
        private set

    /** Whether the site picker dialog is open. */
    var showDialog by mutableStateOf(false)
        private set

    val showReminders = true

    var remindersEnabled by mutableStateOf(preferences.isNotificationsEnabled())
        private set

    /**
     * Read once at construction. The hour must be 0 to 23 or LocalTime.of throws; the default 9
     * gives 09:00.
     */
    val reminderTime: LocalTime = LocalTime.of(preferences.getNotificationHour(), 0)

    fun updateReminders(enabled: Boolean) {
        preferences.setNotificationsEnabled(enabled)
        remindersEnabled = enabled
    }

    /** HIDE_DIALOG applies and saves the site given with it, then closes the picker. */
    fun onEvent(event: SettingsEvent, site: String = selectedSite) {
        when (event) {
            SettingsEvent.SHOW_DIALOG -> showDialog = true
            SettingsEvent.HIDE_DIALOG -> {
                selectedSite = site
                preferences.setSelectedSite(site)
                showDialog = false
            }
        }
    }
}
