/*
 * Shows one ongoing, silent notification for live PAYG updates and keeps the text it shows in
 * mutable fields. The constructor creates the low-importance channel on Android O and later.
 * updateNotification replaces all fields and reposts, while patchNotification overwrites only the
 * fields given as non-null and reposts. Both rebuild the whole notification through
 * buildNotification under the same id, so each post replaces the earlier one, and tapping it or
 * its action opens MainActivity.
 */
package app.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.app.NotificationCompat

import com.sybevik.MainActivity
import com.facebook.react.bridge.ReactApplicationContext

import com.sybevik.R

class LiveUpdateNotifier(
    private val context: ReactApplicationContext,
) {
    private val NOTIFICATION_ID = 1001
    private val CHANNEL_ID = "payg-live-updates-channel"
    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * These start empty, so a patch before any update builds a notification from empty strings
     * plus whatever the patch set.
     */
    private var product = ""
    private var body = ""
    private var callToAction = ""
    private var title = ""
    private var status = ""
    private var modeOfTravel = ""
    private var startDate = ""

    init {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(
                    CHANNEL_ID,
                    "PAYG Live Updates",
                    NotificationManager.IMPORTANCE_LOW,
                )
            channel.description = "Live On-Going PAYG Updates"
            channel.setShowBadge(false)
            channel.enableVibration(false)
            // The channel has no sound, vibration or badge, matching the silent ongoing
            // notification built below.
            channel.setSound(null, null)
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun buildNotification(): Notification {
        val intent =
            Intent(context, MainActivity::class.java).apply {
                action = Intent.ACTION_VIEW
                data =
                    Uri.parse(
                        "${"com.sampleoperator".replace(".nonprod", "").replace("com.samplevendor.", "")}" +
                            "://com.${"com.sampleoperator".replace(".nonprod", "").replace("com.samplevendor.", "")}/payg/barcode",
                    )
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

        val launchPendingIntent =
            PendingIntent.getActivity(
                context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )

        // This uses the same intent as the launch one but request code 1; with code 0 again,
        // FLAG_UPDATE_CURRENT would hand back the same PendingIntent rather than a separate one.
        val stopPendingIntent =
            PendingIntent.getActivity(
                context,
                1,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )

        val title = if (modeOfTravel.isNotEmpty()) "$modeOfTravel $title" else title

        // Joins only the non-empty parts: body A, start date B and status C give A • B • C, and
        // with no status the result is just A • B.
        val contentText =
            buildString {
                append(body)
                if (startDate.isNotEmpty()) append(" • $startDate")
                if (status.isNotEmpty()) append(" • $status")
            }

        val builder =
            NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(title)
                .setContentText(contentText)
                .setSubText(product)
                .setCategory(Notification.CATEGORY_TRANSPORT)
                .setContentIntent(launchPendingIntent)
                .addAction(0, callToAction, stopPendingIntent)
                .setOngoing(true)
                .setAutoCancel(false)
                .setContentIntent(launchPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setSilent(true)

        return builder.build()
    }

    fun updateNotification(
        toc: String,
        product: String,
        body: String,
        title: String,
        callToActionLabel: String,
        status: String,
        modeOfTravel: String,
        startDate: String,
    ) {
        // Cancels before reposting, so the old notification is removed and the new one is posted
        // fresh rather than updated in place.
        notificationManager.cancel(NOTIFICATION_ID)
        this.product = product
        this.body = body
        callToAction = callToActionLabel
        this.status = status
        this.title = title
        this.modeOfTravel = modeOfTravel
        this.startDate = startDate
        notificationManager.notify(NOTIFICATION_ID, buildNotification())
    }

    /**
     * Null arguments keep their earlier values, and product cannot be patched. Unlike
     * updateNotification this does not cancel first, so the notification under the same id is
     * updated.
     */
    fun patchNotification(
        title: String?,
        callToAction: String?,
        status: String?,
        body: String?,
        modeOfTravel: String?,
        startDate: String?,
    ) {
        title?.let { this.title = it }
        callToAction?.let { this.callToAction = it }
        status?.let { this.status = it }
        body?.let { this.body = it }
        modeOfTravel?.let { this.modeOfTravel = it }
        startDate?.let { this.startDate = it }
        val notification = buildNotification()
        notificationManager.notify(NOTIFICATION_ID, notification)
    }
}
