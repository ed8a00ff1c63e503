// Stand-in for the User Messaging Platform (consent) SDK, which is not served here. There is no
// consent server: the requirement status stays as it is set (UNKNOWN at first), and no form can be
// had, so every form call answers with a FormError.
package com.google.android.ump

import android.app.Activity
import android.content.Context

object UserMessagingPlatform {
    private const val NO_SERVER = "No consent server: no form to show."
    private val consentInformation = ConsentInformation()

    fun getConsentInformation(context: Context): ConsentInformation = consentInformation

    fun showPrivacyOptionsForm(activity: Activity, onFormDismissed: (FormError?) -> Unit) {
        onFormDismissed(FormError(NO_SERVER))
    }

    fun loadConsentForm(context: Context, onLoaded: (ConsentForm) -> Unit, onFailed: (FormError) -> Unit) {
        onFailed(FormError(NO_SERVER))
    }
}

class ConsentInformation {
    /**
     * This is settable in this stub, whereas the SDK only exposes a getter.
     */
    var privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.UNKNOWN

    enum class PrivacyOptionsRequirementStatus { UNKNOWN, NOT_REQUIRED, REQUIRED }
}

interface ConsentForm {
    fun show(activity: Activity, onFormDismissed: (FormError?) -> Unit)
}

class FormError(val message: String)
