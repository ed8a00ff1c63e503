/*
 * Builds the settings screen's pieces, which read state from SettingsViewModel and report back
 * through its onEvent or through the callbacks they are given. The header card opens the site
 * picker by sending SHOW_DIALOG. The picker stays composed while the view model's showDialog is
 * true and hands every outcome, whether a tapped site or a dismissal, to onSelected. The reminders
 * row sends a switch change either to a permission request or to onToggle.
 */
package settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import java.time.LocalTime
import org.selnevia.android.kindlegratis.R

/** Shows the selected Amazon site; a tap opens the site picker. */
@Composable
fun SettingsHeader(viewModel: SettingsViewModel, amazonSites: List<String>) {
    // The whole card is the tap target that opens the picker.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { viewModel.onEvent(SettingsEvent.SHOW_DIALOG) }
    ) {
        Column(modifier = Modifier.padding(dimensionResource(R.dimen.dimen_16))) {
            Text(text = stringResource(R.string.amazon_site), style = MaterialTheme.typography.labelMedium)
            // Reads the view model's snapshot state, so the header recomposes when HIDE_DIALOG
            // stores a new site.
            Text(text = viewModel.selectedSite, style = MaterialTheme.typography.titleMedium)
        }
    }
}

/** The site picker, composed only while the view model's dialog flag is set. */
@Composable
fun AmazonSitePicker(amazonSites: List<String>, viewModel: SettingsViewModel, onSelected: (String) -> Unit) {
    // Returning early takes the dialog out of composition entirely once the flag clears.
    if (!viewModel.showDialog) return
    // Dismissing hands back the current site, so a caller that forwards onSelected as HIDE_DIALOG
    // closes the picker without changing the choice. There is no confirm button: tapping a site is
    // the choice.
    AlertDialog(
        onDismissRequest = { onSelected(viewModel.selectedSite) },
        confirmButton = {},
        title = { Text(stringResource(R.string.choose_amazon_site)) },
        text = {
            Column {
                amazonSites.forEach { site ->
                    Text(
                        text = site,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelected(site) }
                            .padding(vertical = 8.dp)
                    )
                }
            }
        }
    )
}

/** Without the permission, turning reminders on asks for it instead of saving. */
@Composable
fun RemindersRowContent(
    enabled: Boolean,
    permissionGranted: Boolean,
    time: LocalTime,
    modifier: Modifier = Modifier,
    onRequestPermission: () -> Unit,
    onToggle: (Boolean) -> Unit
) {
    Row(modifier = modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(text = stringResource(R.string.daily_reminder))
            Text(text = time.toString(), style = MaterialTheme.typography.bodySmall)
        }
        // The switch only reflects enabled. Without the permission, a tap to turn it on requests
        // the permission, and the switch stays off until the caller changes enabled. Turning it
        // off never asks for permission.
        Switch(
            checked = enabled,
            onCheckedChange = { checked ->
                if (checked && !permissionGranted) onRequestPermission() else onToggle(checked)
            }
        )
    }
}

/** The content lambdas that SettingsScreen hands to its button and permission dialog. */
object SettingsScreenComposables {
    /**
     * Each call returns a new lambda; its string resolves when the lambda is composed, so it
     * follows the current configuration.
     */
    fun buttonContent(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.privacy_options)) }

    fun confirmText(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.allow)) }

    fun dismissText(): @Composable RowScope.() -> Unit = { Text(stringResource(R.string.not_now)) }

    fun dialogIcon(): @Composable () -> Unit = { Icon(Icons.Filled.Notifications, contentDescription = null) }

    fun dialogTitle(): @Composable () -> Unit = { Text(stringResource(R.string.notification_permission_title)) }

    fun dialogText(): @Composable () -> Unit = { Text(stringResource(R.string.notification_permission_text)) }
}
