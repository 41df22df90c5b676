package com.dieam.reactnativepushnotification.modules;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.dispatch4.MultiTaskRunnable;
import app.helper.ClientHelper;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

/**
 * Receives the app's push messages. Each one becomes a notification bundle (title, message and
 * every data entry) that MultiTaskRunnable hands to ClientHelper.handleNotification on the main
 * thread, once a React context exists.
 */
public class RNPushNotificationListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        final Bundle bundle = new Bundle();
        final RemoteMessage.Notification notification = message.getNotification();
        if (notification != null) {
            bundle.putString("title", notification.getTitle());
            bundle.putString("message", notification.getBody());
        }
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        // 29 is MultiTaskRunnable's default kind: the received-notification task.
        new Handler(Looper.getMainLooper()).post(new MultiTaskRunnable(29, bundle, new ClientHelper(this)));
    }
}
