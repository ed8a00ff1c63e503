package typography

import androidx.compose.ui.text.font.FontFamily

object AppFonts {
    /** The app's font family; no font of its own is named, so the platform default. */
    fun fontFamily(): FontFamily = FontFamily.Default
}
