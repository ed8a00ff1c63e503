/*
 * Shows a medium native ad in Compose by inflating an XML layout through AndroidViewBinding,
 * starting an AdLoader inside its factory and filling the views when the ad arrives. Two saveable
 * flags, isLoadFinished and hasAdFailed, are written by the factory and by NativeAdListener, and
 * they choose the outer modifier and whether the spinner shows. A process-wide failedAdCount is
 * raised by the listener on each failure and cleared on each success. Once it reaches 20, loading
 * stops until a delayed reset clears it.
 */
package app.ad.nativead

import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.core.graphics.ColorUtils
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import config.AdConfig
import databinding.NativeAdBinding
import java.util.concurrent.TimeUnit
import logging.AppLogger as Logger
import org.koin.compose.koinInject
import org.selnevia.android.kindlegratis.R

/**
 * Shared by every NativeMediumAd. It is a plain var, not Compose state, so changing it triggers no
 * recomposition by itself.
 */
internal var failedAdCount = 0

@Composable
fun NativeMediumAd(nativeAdId: String) {
    val adConfig: AdConfig = koinInject()
    // blendARGB weights the second color by the ratio, so the result is 7% primary and 93%
    // surface, a faint primary tint behind the loaded ad.
    val blendColor = ColorUtils.blendARGB(MaterialTheme.colorScheme.primary.toArgb(), MaterialTheme.colorScheme.surface.toArgb(), 0.93f)
    // rememberSaveable keeps both flags across configuration changes, but the factory sets them
    // back to false whenever the view is inflated again.
    val isLoadFinished = rememberSaveable { mutableStateOf(false) }
    val hasAdFailed = rememberSaveable { mutableStateOf(false) }
    // Loaded without failure gets the padded, tinted, bordered wrapping layout. Failed collapses
    // to zero height. Still loading reserves the native_media_view height.
    val modifier = if (isLoadFinished.value && !hasAdFailed.value) {
        Modifier
            .wrapContentWidth()
            .wrapContentHeight()
            .padding(start = dimensionResource(R.dimen.ads_padding), top = dimensionResource(R.dimen.ads_padding), end = dimensionResource(R.dimen.ads_padding))
            .background(color = Color(blendColor), shape = RoundedCornerShape(dimensionResource(R.dimen.ads_padding)))
            .border(BorderStroke(1.dp, MaterialTheme.colorScheme.outline), RoundedCornerShape(dimensionResource(R.dimen.ads_padding)))
    } else if (hasAdFailed.value) {
        Modifier
            .height(0.dp)
            .background(color = Color.White)
    } else {
        Modifier
            .height(dimensionResource(R.dimen.native_media_view))
    }

    // Too many failed loads: stop requesting and reset the counter after 12 hours
    if (failedAdCount >= 20) {
        Logger.log("reached failed ads threshold in native")
        // The reset is posted once per entry into this branch, and runs on the main thread like
        // the listener that counts. Nothing is composed in this branch, so the slot stays empty
        // until a later composition sees the counter below 20.
        remember {
            // The posted runnable is not cancelled when the composable leaves, so the reset fires
            // 12 hours (43,200,000 ms) later regardless.
            Handler(Looper.getMainLooper()).postDelayed({
                clearFailedAdCount()
            }, TimeUnit.HOURS.toMillis(12))
        }
    } else {
        // Built on every composition of this branch, but only the request captured when the
        // factory runs is ever loaded.
        val adRequest = AdRequest.Builder().build()
        Box(modifier = Modifier.fillMaxWidth().wrapContentHeight(), contentAlignment = Alignment.Center) {
            // Shown until one of the listener callbacks sets isLoadFinished to true.
            if (!isLoadFinished.value) CircularProgressIndicator(modifier = Modifier.padding(start = dimensionResource(R.dimen.ads_padding), top = dimensionResource(R.dimen.ads_padding), end = dimensionResource(R.dimen.ads_padding)))
            // The factory runs once per view creation. Every asset view is registered on the
            // NativeAdView before loading, and the content layout stays hidden until onAdLoaded
            // shows it.
            AndroidViewBinding(factory = { inflater, parent, attachToParent ->
                val binding = NativeAdBinding.inflate(inflater, parent, attachToParent)
                isLoadFinished.value = false
                hasAdFailed.value = false
                binding.root.show()
                binding.nativeConstraintLayout.hide()
                binding.root.advertiserView = binding.tvAdvertiser
                binding.root.bodyView = binding.tvBody
                binding.root.callToActionView = binding.btnCallToAction
                binding.root.headlineView = binding.tvHeadline
                binding.root.iconView = binding.ivIcon
                binding.root.priceView = binding.tvPrice
                binding.root.starRatingView = binding.rbStarRating
                binding.root.storeView = binding.tvStore
                binding.root.mediaView = binding.mediaView
                try {
                    // forNativeAd receives the loaded ad for filling the views, while
                    // NativeAdListener receives the load outcome and updates the flags and the
                    // counter.
                    val adLoader = AdLoader.Builder(binding.root.context, nativeAdId).forNativeAd { nativeAd ->
                        val advertiser = nativeAd.advertiser
                        // Only the advertiser view is shown explicitly, and only for non-blank
                        // text. Every other asset that is null leaves its view as inflated.
                        if (!advertiser.isNullOrBlank()) {
                            binding.tvAdvertiser.text = advertiser
                            binding.tvAdvertiser.show()
                        }
                        val body = nativeAd.body
                        if (body != null) {
                            binding.tvBody.text = body
                        }
                        val callToAction = nativeAd.callToAction
                        if (callToAction != null) {
                            binding.btnCallToAction.text = callToAction
                        }
                        val headline = nativeAd.headline
                        if (headline != null) {
                            binding.tvHeadline.text = headline
                        }
                        val icon = nativeAd.icon
                        if (icon != null) {
                            binding.ivIcon.setImageDrawable(icon.drawable)
                        }
                        val price = nativeAd.price
                        if (price != null) {
                            binding.tvPrice.text = price
                        }
                        val starRating = nativeAd.starRating
                        if (starRating != null) {
                            // The ad gives a Double, and the RatingBar takes a Float.
                            binding.rbStarRating.rating = starRating.toFloat()
                        }
                        val store = nativeAd.store
                        if (store != null) {
                            binding.tvStore.text = store
                        }
                        // Binds the ad to the view only after every asset has been filled, and
                        // keeps it on the view so that it is destroyed when the view is released.
                        binding.root.setNativeAd(nativeAd)
                        binding.root.tag = nativeAd
                    }.withAdListener(NativeAdListener(binding = binding, parent = binding.root, isLoadFinished = isLoadFinished, hasAdFailed = hasAdFailed, adConfig = adConfig)).withNativeAdOptions(NativeAdOptions.Builder().build()).build()
                    adLoader.loadAd(adRequest)
                } catch (e: Exception) {
                    // A failure here is only logged. No flag is set and the counter is not raised,
                    // so the spinner keeps showing.
                    Logger.log("${e.cause} -> exception cause. ${e.message} -> exception message - Native ad")
                }
                binding
            }, modifier = modifier, onRelease = { (root.tag as? NativeAd)?.destroy() })
        }
    }
}

/**
 * Called on each successful load and by the delayed reset. At zero, the next composition requests
 * ads again.
 */
internal fun clearFailedAdCount() {
    failedAdCount = 0
}
