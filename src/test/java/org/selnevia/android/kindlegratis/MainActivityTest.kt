/*
 * Launches MainActivity under Robolectric and checks the settings screen's visible defaults when
 * nothing is saved.
 */
package org.selnevia.android.kindlegratis

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/** The app's start: MainActivity, launched from the manifest through App, shows the settings screen. */
@RunWith(AndroidJUnit4::class)
class MainActivityTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun launchShowsSettingsScreen() {
        val activity = composeRule.activity
        // Confirms that the manifest's application class ran, which is where Koin is started.
        assertTrue(activity.application is App)
        composeRule.onNodeWithText(activity.getString(R.string.amazon_site)).assertIsDisplayed()
        // With no saved site, the first site in the list is shown.
        composeRule.onNodeWithText("amazon.com").assertIsDisplayed()
        composeRule.onNodeWithText(activity.getString(R.string.daily_reminder)).assertIsDisplayed()
        // The default hour 9 prints through LocalTime.toString as 09:00.
        composeRule.onNodeWithText("09:00").assertIsDisplayed()
        composeRule.onNodeWithText(activity.getString(R.string.privacy_options)).assertIsDisplayed()
        // Prints the semantics tree to the test output for inspection; it asserts nothing.
        println("MainActivity is up with the settings screen:\n" + composeRule.onRoot().printToString())
    }
}
