// Stand-in for the push-notification library's notification helper (react-native-push-notification's Android
// side is not served on Maven Central). It tells whether the app's process is in the foreground and posts a
// plain notification (title, message, app icon) under the bundle's numeric id.
package app.helper

import android.app.ActivityManager
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.core.app.NotificationCompat

class NotificationHelper(private val context: Application) {
  val isForeground: Boolean
    get() {
      val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
      for (process in manager.runningAppProcesses ?: return false) {
        if (process.processName == context.packageName) {
          return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        }
      }
      return false
    }

  fun send(bundle: Bundle) {
    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    if (Build.VERSION.SDK_INT >= 26) {
      manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "Push notifications", NotificationManager.IMPORTANCE_DEFAULT))
    }
    val icon = if (context.applicationInfo.icon != 0) context.applicationInfo.icon else android.R.drawable.ic_dialog_info
    val notification = NotificationCompat.Builder(context, CHANNEL_ID)
      .setContentTitle(bundle.getString("title"))
      .setContentText(bundle.getString("message"))
      .setSmallIcon(icon)
      .setAutoCancel(true)
      .build()
    manager.notify(bundle.getString("id")!!.toInt(), notification)
  }

  companion object {
    const val CHANNEL_ID = "push"
  }
}
