// Stand-in for Firebase Messaging, which is not served here (nor is its push server): a plain
// Service whose callbacks subclasses override. The host delivers a message by calling
// onMessageReceived.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

open class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}

/**
 * This stub builds it from a map, whereas Firebase's takes a Bundle.
 */
class RemoteMessage(val data: Map<String, String>)
