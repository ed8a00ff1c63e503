/*
 * Sends every app message to logcat under one tag, at info or debug level.
 */
package logging

import android.util.Log

/** The app's one logger. */
object AppLogger {
    private const val TAG = "AppLogger"

    fun log(message: String) {
        Log.i(TAG, message)
    }

    fun debug(message: String) {
        Log.d(TAG, message)
    }
}
