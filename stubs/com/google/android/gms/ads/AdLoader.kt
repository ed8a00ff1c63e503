// Stand-in for the Google Mobile Ads SDK, which is not served here; the ad service is not rebuilt.
// With no ad server every load answers "no fill"; only a test's own call of deliverNextAd hands
// the next load an ad.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(private val onNativeAd: (NativeAd) -> Unit, private val listener: AdListener) {

    /** Answers on the main thread, as the SDK does. */
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post {
            val ad = nextAd
            nextAd = null
            if (ad == null) {
                listener.onAdFailedToLoad(LoadAdError(ERROR_CODE_NO_FILL, "No fill."))
            } else {
                onNativeAd(ad)
                listener.onAdLoaded()
            }
        }
    }

    class Builder(context: Context, adUnitId: String) {
        private var onNativeAd: (NativeAd) -> Unit = {}
        private var listener: AdListener = object : AdListener() {}

        fun forNativeAd(onNativeAd: (NativeAd) -> Unit) = apply { this.onNativeAd = onNativeAd }

        fun withAdListener(listener: AdListener) = apply { this.listener = listener }

        /**
         * Options are ignored in this stub, whereas the SDK applies them.
         */
        fun withNativeAdOptions(options: NativeAdOptions) = this

        fun build() = AdLoader(onNativeAd, listener)
    }

    companion object {
        const val ERROR_CODE_NO_FILL = 3
        private var nextAd: NativeAd? = null

        fun deliverNextAd(ad: NativeAd) {
            nextAd = ad
        }
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(error: LoadAdError) {}
}

class LoadAdError(val code: Int, val message: String)

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}
