/*
 * Composes SettingsScreen in a bare ComponentActivity and drives it through taps. Results are read
 * back from the PreferencesRepository held by Koin and from the activity's Robolectric shadow.
 * showScreen can grant POST_NOTIFICATIONS before composing. The tests cover the picker saving a
 * site, the switch saving with permission and requesting it without, and the privacy button's two
 * branches, told apart by their AppLogger messages.
 */
package settings

import android.Manifest
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus
import com.google.android.ump.UserMessagingPlatform
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.selnevia.android.kindlegratis.R
import preferences.PreferencesRepository

@RunWith(AndroidJUnit4::class)
class SettingsScreenTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<ComponentActivity>()

    private val preferences by lazy { GlobalContext.get().get<PreferencesRepository>() }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun showScreen(notificationsGranted: Boolean) {
        if (notificationsGranted) {
            // Granted before setContent, so the permission is in place from the first composition.
            shadowOf(composeRule.activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        }
        composeRule.setContent { SettingsScreen(PaddingValues()) }
    }

    @Test
    fun siteChosenInPickerIsShownAndSaved() {
        showScreen(notificationsGranted = false)
        // Tapping the header's current site opens the picker; the next tap picks amazon.de from
        // the list.
        composeRule.onNodeWithText("amazon.com").performClick()
        composeRule.onNodeWithText("amazon.de").performClick()

        composeRule.onNodeWithText("amazon.de").assertExists()
        // amazon.co.uk being gone shows the dialog closed after the choice.
        composeRule.onNodeWithText("amazon.co.uk").assertDoesNotExist()
        assertEquals("amazon.de", preferences.getSelectedSite())
        // A fresh view model reads the saved site back, so the choice outlives the screen.
        assertEquals("amazon.de", SettingsViewModel(preferences).selectedSite)
    }

    @Test
    fun remindersToggleIsSavedWhenPermissionGranted() {
        showScreen(notificationsGranted = true)
        val toggle = composeRule.onNode(isToggleable())

        toggle.performClick()
        // Each click flips both the switch and the saved flag.
        toggle.assertIsOn()
        assertTrue(preferences.isNotificationsEnabled())

        toggle.performClick()
        toggle.assertIsOff()
        assertFalse(preferences.isNotificationsEnabled())
    }

    @Test
    fun remindersWithoutPermissionRequestIt() {
        showScreen(notificationsGranted = false)
        composeRule.onNode(isToggleable()).performClick()

        val request = shadowOf(composeRule.activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // The permission request takes the place of saving, so the flag stays false.
        assertFalse(preferences.isNotificationsEnabled())
    }

    @Test
    fun privacyButtonTakesTheBranchOfTheRequirementStatus() {
        showScreen(notificationsGranted = false)
        val consent = UserMessagingPlatform.getConsentInformation(composeRule.activity)
        val privacy = composeRule.onNodeWithText(composeRule.activity.getString(R.string.privacy_options))

        // Setting the status between clicks sends the button down the not-required branch and then
        // the required one. Each branch is expected to log exactly one error line under the
        // AppLogger tag.
        consent.privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.NOT_REQUIRED
        privacy.performClick()
        consent.privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.REQUIRED
        privacy.performClick()

        val logs = ShadowLog.getLogsForTag("AppLogger").map { it.msg }
        assertEquals(1, logs.count { it.startsWith("Consent form load error") })
        assertEquals(1, logs.count { it.startsWith("Privacy options form error") })
    }
}
