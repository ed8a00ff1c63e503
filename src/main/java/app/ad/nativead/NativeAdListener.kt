/*
 * Handles the result of a native ad request. On failure it marks the load finished and failed,
 * hides the ad views, raises the shared failedAdCount and logs the error. On success it clears the
 * failure flag, shows the views and resets that counter.
 */
package app.ad.nativead

import androidx.compose.runtime.MutableState
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAdView
import config.AdConfig
import databinding.NativeAdBinding
import reporting.AdErrorLogger

/**
 * Drives the Compose state behind NativeMediumAd's layout. Setting isLoadFinished true marks the
 * load as finished, which hides the spinner.
 */
internal class NativeAdListener(
    private val binding: NativeAdBinding,
    private val parent: NativeAdView,
    private val isLoadFinished: MutableState<Boolean>,
    private val hasAdFailed: MutableState<Boolean>,
    private val adConfig: AdConfig
) : AdListener() {

    override fun onAdFailedToLoad(error: LoadAdError) {
        super.onAdFailedToLoad(error)
        isLoadFinished.value = true
        hasAdFailed.value = true
        parent.hide()
        // This is the file-level counter in NativeMediumAd.kt. Once it reaches 20, NativeMediumAd
        // stops requesting ads.
        failedAdCount += 1
        binding.nativeConstraintLayout.hide()
        AdErrorLogger.logError(error, "native", adConfig)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        isLoadFinished.value = true
        hasAdFailed.value = false
        binding.root.show()
        parent.show()
        // A single success wipes out any run of earlier failures.
        clearFailedAdCount()
        binding.nativeConstraintLayout.show()
    }
}
