/*
 * Turns a failed ad load's format, error code and message into one AppLogger info line.
 */
package reporting

import com.google.android.gms.ads.LoadAdError
import config.AdConfig
import logging.AppLogger

object AdErrorLogger {
    fun logError(error: LoadAdError, format: String, adConfig: AdConfig) {
        AppLogger.log("Ad failed to load ($format): code=${error.code} ${error.message}")
    }
}
