// Stand-in for the Google Mobile Ads SDK's native ad classes (not served here): an ad's assets, the
// view that holds their views, and the options a loader takes.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class NativeAd(
    val headline: String? = null,
    val body: String? = null,
    val callToAction: String? = null,
    val advertiser: String? = null,
    val icon: Image? = null,
    val price: String? = null,
    val starRating: Double? = null,
    val store: String? = null
) {
    class Image(val drawable: Drawable?)

    /** The stand-in's ads hold nothing beyond their assets, so there is nothing to release. */
    fun destroy() = Unit
}

class NativeAdView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var advertiserView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var headlineView: View? = null
    var iconView: View? = null
    var priceView: View? = null
    var starRatingView: View? = null
    var storeView: View? = null
    var mediaView: MediaView? = null
    private var boundAd: NativeAd? = null

    /**
     * This stub only stores the ad, whereas the SDK also registers the asset views for clicks.
     */
    fun setNativeAd(ad: NativeAd) {
        boundAd = ad
    }
}

class MediaView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)

class NativeAdOptions private constructor() {
    class Builder {
        fun build() = NativeAdOptions()
    }
}
