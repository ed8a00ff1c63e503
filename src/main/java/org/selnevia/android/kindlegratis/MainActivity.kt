/*
 * Sets the activity's Compose content: the settings screen inside a Material theme and a Scaffold,
 * whose inner padding is passed down so the content clears the scaffold's bars.
 */
package org.selnevia.android.kindlegratis

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import settings.SettingsScreen

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                Scaffold { paddingValues -> SettingsScreen(paddingValues) }
            }
        }
    }
}
