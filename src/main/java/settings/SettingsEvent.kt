/*
 * The two events the settings view model handles: opening and closing the site picker.
 */
package settings

enum class SettingsEvent {
    SHOW_DIALOG,
    HIDE_DIALOG
}
