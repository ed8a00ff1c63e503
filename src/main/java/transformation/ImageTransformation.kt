package transformation

import android.graphics.Bitmap
import coil.size.Size
import coil.transform.Transformation

/** The cover transformation: the cover is shown as it is decoded, so the bitmap passes unchanged. */
class ImageTransformation : Transformation {

    /**
     * A fixed key, since every instance gives the same output.
     */
    override val cacheKey: String = ImageTransformation::class.java.name

    override suspend fun transform(input: Bitmap, size: Size): Bitmap = input
}
