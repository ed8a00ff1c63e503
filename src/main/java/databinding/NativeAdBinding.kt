/*
 * Wraps the native_ad layout, whose root must be a NativeAdView, and looks up each child view once
 * at creation so callers bind ad assets through typed fields. The private constructor leaves the
 * companion's inflate as the only way to build one. Its three-argument shape of inflater, parent
 * and attach flag matches the factory that AndroidViewBinding calls.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import org.selnevia.android.kindlegratis.R

/** View binding of res/layout/native_ad.xml, written by hand since no build tool generates it here. */
class NativeAdBinding private constructor(
    private val rootView: NativeAdView,
    val nativeConstraintLayout: View,
    val tvAdvertiser: TextView,
    val tvBody: TextView,
    val btnCallToAction: Button,
    val tvHeadline: TextView,
    val ivIcon: ImageView,
    val tvPrice: TextView,
    val rbStarRating: RatingBar,
    val tvStore: TextView,
    val mediaView: MediaView
) : ViewBinding {

    override fun getRoot(): NativeAdView = rootView

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): NativeAdBinding {
            // Inflating with attach false returns the layout's own root; with true it would return
            // the parent and the cast to NativeAdView would throw.
            val root = inflater.inflate(R.layout.native_ad, parent, false) as NativeAdView
            // Attaching by hand keeps the attachToParent contract; with a null parent nothing is
            // attached.
            if (attachToParent) parent?.addView(root)
            return NativeAdBinding(
                root,
                root.findViewById(R.id.native_constraint_layout),
                root.findViewById(R.id.tv_advertiser),
                root.findViewById(R.id.tv_body),
                root.findViewById(R.id.btn_call_to_action),
                root.findViewById(R.id.tv_headline),
                root.findViewById(R.id.iv_icon),
                root.findViewById(R.id.tv_price),
                root.findViewById(R.id.rb_star_rating),
                root.findViewById(R.id.tv_store),
                root.findViewById(R.id.media_view)
            )
        }
    }
}
