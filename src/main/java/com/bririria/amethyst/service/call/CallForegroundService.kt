/*
 * Each start command makes sure the low-importance calls channel exists. It then builds an ongoing
 * notification on that channel and moves the service into the foreground with it.
 */
package com.bririria.amethyst.service.call

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.IBinder

/** Keeps the app in the foreground, with an ongoing notification, while a call is connected. */
class CallForegroundService : Service() {
    /**
     * Returning null means the service can only be started, not bound.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        getSystemService(NotificationManager::class.java)!!
            .createNotificationChannel(NotificationChannel(CHANNEL_ID, "Calls", NotificationManager.IMPORTANCE_LOW))
        val notification = Notification.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.sym_call_outgoing)
            .setContentTitle("Ongoing call")
            .setOngoing(true)
            .build()
        // The notification keeps a fixed id, so a repeated start replaces it instead of adding
        // another.
        startForeground(NOTIFICATION_ID, notification)
        // If the system kills the service, it does not restart it on its own.
        return START_NOT_STICKY
    }

    private companion object {
        const val CHANNEL_ID = "calls"
        const val NOTIFICATION_ID = 1
    }
}
