// Stand-in for AndroidViewBinding from Compose's ui-viewbinding, which is not served from the
// reachable registry: only the call that NativeMediumAd makes, built on AndroidView.
package androidx.compose.ui.viewinterop

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.viewbinding.ViewBinding

/**
 * Inflates the binding once, into a frame that AndroidView lays out with the given modifier, and
 * hands the binding to onRelease when the view leaves for good.
 */
@Composable
fun <T : ViewBinding> AndroidViewBinding(
    factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> T,
    modifier: Modifier = Modifier,
    onRelease: T.() -> Unit = {}
) {
    // Unlike the library's AndroidViewBinding, this stub takes no update callback.
    AndroidView(
        factory = { context ->
            FrameLayout(context).apply { tag = factory(LayoutInflater.from(context), this, false).also { addView(it.root) } }
        },
        modifier = modifier,
        onRelease = { (it.tag as T).onRelease() }
    )
}
