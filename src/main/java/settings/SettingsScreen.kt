/*
 * Builds the settings screen: it takes a Koin-provided SettingsViewModel, renders a header, an
 * optional reminders row, a privacy/consent button and an Amazon site picker. Notification
 * permission comes from Accompanist. Asking for the permission either opens an explanatory dialog
 * or goes straight to the system prompt. The shared showPermissionDialog flag is set on the
 * rationale path and cleared by the dialog's confirm and dismiss buttons, so the dialog shows at
 * most once per request.
 */
package settings

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import java.time.LocalTime
import logging.AppLogger
import org.koin.androidx.compose.koinViewModel
import org.selnevia.android.kindlegratis.R

@Composable
fun SettingsScreen(
    paddingValues: PaddingValues,
    controller: NavHostController? = null
) {
    // The hard cast throws ClassCastException if the composition is hosted by anything other than
    // a ComponentActivity. The UMP form calls below need an Activity, so the context must be one.
    val context = LocalContext.current as ComponentActivity
    val settingsViewModel: SettingsViewModel = koinViewModel()
    val amazonSites = settingsViewModel.amazonSites
    
    val notificationPermissionState =
        rememberPermissionState(android.Manifest.permission.POST_NOTIFICATIONS)
    val permissionStatus = notificationPermissionState.status
    // Remembered across recompositions. It is written by onRequestPermission, onConfirm and
    // onDismiss and read by PermissionDialog.
    val showPermissionDialog = remember { mutableStateOf(false) }

    // Predefine lambdas used as TextButton.onClick parameters.
    val onDismiss = remember { { showPermissionDialog.value = false } }
    // Keyed on the permission state so the confirm action always launches the request for the
    // current state object. It hides the dialog right after launching, since the system prompt
    // takes over from there.
    val onConfirm = remember(notificationPermissionState) {
        {
            notificationPermissionState.launchPermissionRequest()
            showPermissionDialog.value = false
        }
    }

    // Composed outside the Column so the dialog overlays the screen. It renders nothing while the
    // flag is false.
    PermissionDialog(
        show = showPermissionDialog.value,
        onConfirm = onConfirm,
        onDismiss = onDismiss
    )

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = dimensionResource(R.dimen.dimen_16),
                top = paddingValues.calculateTopPadding(),
                end = dimensionResource(R.dimen.dimen_16),
                bottom = 0.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        SettingsHeader(settingsViewModel, amazonSites)


        // The reminders row and its permission callbacks exist only when the view model enables
        // reminders.
        if (settingsViewModel.showReminders) {
            // Keyed on the permission status and state so the callback is rebuilt when the permission changes.
            val onRequestPermission = remember(permissionStatus, notificationPermissionState) {
                {
                    // PermissionStatus is either Granted or Denied, so this logs only when
                    // Granted. Granted reports shouldShowRationale as false, so control still
                    // falls through to launchPermissionRequest below.
                    if (permissionStatus !is PermissionStatus.Denied) {
                        AppLogger.log("Requesting permission but it's already granted")
                    }
                    // shouldShowRationale is true after the user has denied once. The explanatory
                    // dialog then goes first, and its confirm button launches the request.
                    // Otherwise the system prompt is launched directly.
                    if (permissionStatus.shouldShowRationale) {
                        showPermissionDialog.value = true
                    } else {
                        notificationPermissionState.launchPermissionRequest()
                    }
                }
            }

            val onToggleReminders = remember(settingsViewModel) {
                {  enabled: Boolean -> settingsViewModel.updateReminders(enabled) }
            }

            RemindersRow(
                enabled = settingsViewModel.remindersEnabled,
                time = settingsViewModel.reminderTime,
                status = permissionStatus,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                onRequestPermission = onRequestPermission,
                onToggle = onToggleReminders
            )
        }

        // Keyed on the Activity so the UMP calls always receive the current one.
        val onPrivacyClick = remember(context) {
            {
                val consentInformation = UserMessagingPlatform.getConsentInformation(context)
                // When privacy options are REQUIRED, the options form is shown. In every other
                // status, a consent form is loaded and shown. Errors from either path are only
                // logged, and the show callback ignores its result.
                if (consentInformation.privacyOptionsRequirementStatus ==
                    ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED
                ) {
                    UserMessagingPlatform.showPrivacyOptionsForm(context) { formError ->
                        if (formError != null) {
                            AppLogger.log("Privacy options form error: ${formError.message}")
                        }
                    }
                } else {
                    UserMessagingPlatform.loadConsentForm(
                        context,
                        { consentForm ->
                            consentForm.show(context) { }
                        },
                        { formError ->
                            AppLogger.log("Consent form load error: ${formError.message}")
                        }
                    )
                }
            }
        }

        Button(
            onClick = onPrivacyClick,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            content = SettingsScreenComposables.buttonContent()
        )
    }

    // Picking a site sends HIDE_DIALOG together with the chosen site, so one event both closes the
    // picker and carries the selection.
    val onAmazonSiteSelected = remember(settingsViewModel) {
        {  selectedAmazonSite: String ->
            settingsViewModel.onEvent(SettingsEvent.HIDE_DIALOG, selectedAmazonSite)
        }
    }

    // Placed after the Column so the picker composes on top of the settings content.
    AmazonSitePicker(amazonSites, settingsViewModel, onAmazonSiteSelected)
}

@Composable
private fun PermissionDialog(
    show: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    // Returning early keeps AlertDialog out of the composition entirely while the dialog is
    // hidden.
    if (show.not()) return
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = onConfirm,
                content = SettingsScreenComposables.confirmText()
            )
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                content = SettingsScreenComposables.dismissText()
            )
        },
        icon = SettingsScreenComposables.dialogIcon(),
        title = SettingsScreenComposables.dialogTitle(),
        text = SettingsScreenComposables.dialogText()
    )
}

@Composable
private fun RemindersRow(
    enabled: Boolean,
    time: LocalTime,
    status: PermissionStatus,
    modifier: Modifier = Modifier,
    onRequestPermission: () -> Unit,
    onToggle: (Boolean) -> Unit
) {
    // isGranted is true only for PermissionStatus.Granted. Any Denied status, with or without
    // rationale, yields false.
    val permissionGranted = status.isGranted
    // The wrapper is remembered on onToggle, so its identity stays stable for as long as the
    // caller passes the same lambda. The caller's lambda is itself remembered on the view model.
    val onToggleChanged = remember(onToggle) {
        { checked: Boolean -> onToggle(checked) }
    }
    RemindersRowContent(
        enabled = enabled,
        permissionGranted = permissionGranted,
        time = time,
        modifier = modifier,
        onRequestPermission = onRequestPermission,
        onToggle = onToggleChanged
    )
}
