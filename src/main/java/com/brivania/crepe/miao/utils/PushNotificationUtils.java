package com.brivania.crepe.miao.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.brivania.crepe.miao.R;
import com.brivania.crepe.miao.network.MiaoService;
import com.brivania.crepe.miao.network.responses.BaseResponse;
import com.brivania.crepe.miao.onboarding.LoginActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PushNotificationUtils {

  private static final String TAG = "PushNotificationUtils";
  private static final String PLATFORM = "android";

  /**
   * Posting again with the same unique_id replaces the notification already shown under that id.
   */
  public static void sendNotification(Context context, String message, int unique_id) {
    // Intent launched when the notification is pushed
    Intent intent = new Intent(context, LoginActivity.class);
    // If LoginActivity is already in the task, the activities above it are finished and it is
    // brought forward.
    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    // The notification's id is the request code, so each notification has its own PendingIntent;
    // FLAG_ONE_SHOT lets it be sent only once.
    PendingIntent pIntent = PendingIntent.getActivity(context, unique_id, intent, PendingIntent.FLAG_ONE_SHOT);

    // Sound
    Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

    // Build the notification
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
      .setSmallIcon(R.drawable.ic_notification_cat)
      .setContentTitle("Miao")
      .setContentText(message)
      .setAutoCancel(true)
      .setSound(soundUri)
      .setContentIntent(pIntent);

    NotificationManager notificationManager =
      (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    notificationManager.notify(unique_id /* ID of notification */, notificationBuilder.build());
  }

  /**
   * Register the push notification token of the user's device to the backend,
   * so that we can send the device notifications.
   */

  public static void registerPushNotification() {
    // getToken returns null until a token has been generated; null is then sent to the server.
    final String uniqueId = getInstanceId();
    Log.d(TAG, "registerPushNotification: unique id " + uniqueId);

    MiaoService.getApiManager().registerPushNotification(uniqueId, PLATFORM)
      .enqueue(new Callback<BaseResponse>() {
        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
          // A non-2xx reply also lands here; the outcome is only logged and nothing is retried.
          Log.d(TAG, "registerPushNotification onResponse: register is successful" + response.isSuccessful());
        }

        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {
          // Network or conversion failures end here and are only logged.
          Log.d(TAG, "registerPushNotification onFailure: " + t.getLocalizedMessage());
        }
      });
  }

  /**
   * Unregister the push notification token of the user's device to the backend,
   * so that we no longer send push notifications to this device.
   */

  public static void unregisterPushNotification() {
    final String instanceId = getInstanceId();
    Log.d(TAG, "unregisterPushNotification: unique id " + instanceId);

    // Sends the current token, the same way registration does.
    MiaoService.getApiManager().unregisterPushNotification(instanceId, PLATFORM)
      .enqueue(new Callback<BaseResponse>() {
        @Override
        public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
          Log.d(TAG, "unregisterPushNotification onResponse: unregister is successful" + response.isSuccessful());
        }

        @Override
        public void onFailure(Call<BaseResponse> call, Throwable t) {
          Log.d(TAG, "unregisterPushNotification onFailure: " + t.getLocalizedMessage());
        }
      });
  }

  private static String getInstanceId() {
    return FirebaseInstanceId.getInstance().getToken();
  }
}
