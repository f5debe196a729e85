package com.brivania.crepe.miao.push;

import com.brivania.crepe.miao.utils.PushNotificationUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

/**
 * Shows each push message, the text under its "message" key, as a notification.
 */
public class MiaoMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String message = remoteMessage.getData().get("message");
        PushNotificationUtils.sendNotification(this, message, message == null ? 0 : message.hashCode());
    }
}
