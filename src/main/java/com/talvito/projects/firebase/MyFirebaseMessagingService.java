/*
 * Turns incoming push messages into notifications. onMessageReceived passes a notification
 * payload's body to handleNotification, which only rebroadcasts it locally while the app is in the
 * foreground. It converts a data payload to JSON for handleDataMessage, which reads the nested
 * "extra" object and calls displayCustomNotificationForOreo on API 26 and up, or
 * showPushNotification below that. Both builders pick the activity that a tap opens from the
 * stored "is_logged_in" flag and the message id. mChannel and notifManager are created on first
 * use and kept for later messages handled by the same service instance.
 */
package com.talvito.projects.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.talvito.projects.R;
import com.talvito.projects.activity.LiveFeedActivity;
import com.talvito.projects.activity.LoginRegister;
import com.talvito.projects.activity.MainActivity;
import com.talvito.projects.utils.ApplicationLoader;
import com.talvito.projects.utils.NotificationUtils;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    private NotificationUtils notificationUtils;
    private SharedPreferences sharedPreferences;
    /**
     * Created only on the first call to displayCustomNotificationForOreo, so the channel's visible
     * name and description stay those of the first message shown that way.
     */
    private NotificationChannel mChannel;
    /**
     * Fetched lazily by displayCustomNotificationForOreo and reused on later calls.
     */
    private NotificationManager notifManager;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("From: ", remoteMessage.getFrom());
        // A message can carry both payloads. Each one is checked separately, so the notification
        // body and the data payload may both be handled for one message.
        if (remoteMessage.getNotification() != null) {
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            handleNotification(remoteMessage.getNotification().getBody());
        }
        if (remoteMessage.getData().size() > 0) {
            Log.e("Data Payload: ", remoteMessage.getData().toString());

            try {
                // The data map becomes a JSONObject of its string values. The "extra" entry is
                // itself JSON text and is parsed a second time in handleDataMessage.
                JSONObject json = new JSONObject(remoteMessage.getData());
                handleDataMessage(json);
                Log.e("Data Payload:  ", "called handleDataMessage");
            } catch (Exception e) {
                // Any failure while converting or showing the data payload is logged here and the
                // message is dropped.
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        } else {
            Log.e("Data Payload: ", remoteMessage.getData().toString());
        }


    }

    private void handleNotification(String message) {
        Log.e("test","pushcalled");
        // When the app is in the background this method does nothing. Foreground screens receive
        // the body as the "message" extra of a "push_notification" local broadcast.
        if (!NotificationUtils.isAppIsInBackground(getApplicationContext())) {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("push_notification");
            pushNotification.putExtra("message", message);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
        }
    }

    /**
     * Expects an "extra" entry whose JSON text holds "msg", "title", "id" and "b_id". A missing
     * key throws JSONException, which is caught and logged, so no notification is shown.
     */
    private void handleDataMessage(JSONObject json) {
        Log.e("push json: ", json.toString());

        try {
            JSONObject data = new JSONObject(json.getString("extra"));
            String message = data.getString("msg");
            String title = data.getString("title");
            int id = data.getInt("id");
            int bookingId = data.getInt("b_id");
            Log.e("pushData", bookingId + "---" + title + "---" + message);
            // Android 8.0 (API 26) and later need a notification channel, which
            // displayCustomNotificationForOreo creates on its first call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                displayCustomNotificationForOreo(title, message,id,bookingId);
                Log.e("Error", "calledOreo");
            } else {
                showPushNotification(getApplicationContext(), title, message, id, bookingId);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Builds an expanded-text notification whose tap target depends on the login state and on id.
     * The sound, vibration and lights defaults are applied.
     */
    public void showPushNotification(Context context, String title, String messageBody, int id, int bookingId) {
        Log.d(getClass().getName(), "showPushNotification  called");
        sharedPreferences = ApplicationLoader.applicationContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Build push notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ONE_ID = "gaadizo_channel_1";
            String CHANNEL_ONE_NAME = "gaadizo_channel";
            // Creating a channel with an id that already exists does not add a second channel, so
            // this can run for every message.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,
                    CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // This builder constructor takes no channel id, so the setChannelId call below has to name
        // the channel created in the API 26 block.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(messageBody);
        builder.setStyle(bigTextStyle);
        builder.setChannelId("gaadizo_channel_1");
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.drawable.ic_small_noti);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        builder.setContentTitle(title);
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        builder.setContentText(messageBody);


        Intent receiverClass;
        // Example: logged in with id 2 and bookingId 57 opens LiveFeedActivity and saves
        // "booking_id" as "57". Logged in with id 3 opens MainActivity with the int extra
        // "booking_id" = 3. Logged out opens LoginRegister whatever the id.
        boolean isLoggedin = sharedPreferences.getBoolean("is_logged_in", false);
        if (isLoggedin) {
            if (id == 2) {
                SharedPreferences.Editor editor=sharedPreferences.edit();
                editor.putString("booking_id", String.valueOf(bookingId));
                editor.commit();
                receiverClass = new Intent(this, LiveFeedActivity.class);
                receiverClass.putExtra("bookingId",bookingId);
                Log.e("bookingIdFromPush","recieverClass"+ bookingId);
            } else {
                receiverClass = new Intent(this, MainActivity.class);
                receiverClass.putExtra("booking_id",id);
            }
        } else {
            Log.d(TAG, "logged i or not--- > " + sharedPreferences.getBoolean("is_logged_in", false));
            receiverClass = new Intent(this, LoginRegister.class);
        }
        // These extras are added to whichever activity was chosen, so "bookingId" is set again
        // here, as the String that LiveFeedActivity reads.
        receiverClass.putExtra("w", id);
        receiverClass.putExtra("bookingId", String.valueOf(bookingId));


        Log.d(getClass().getName(), "data set  called");
        receiverClass.setAction("1");
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        if (stackBuilder != null) {
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(receiverClass);
        }
        Log.d(getClass().getName(), "dfldmlgkdl  called");
        if (stackBuilder != null) {
            // FLAG_CANCEL_CURRENT drops any matching PendingIntent made earlier with request code
            // 1, so the new one carries this message's extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, receiverClass, PendingIntent.FLAG_CANCEL_CURRENT);
            builder.setContentIntent(pendingIntent);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(new Random().nextInt(900) + 100, builder.build());
        }
    }

    private void displayCustomNotificationForOreo(String title,String message,int id,int bookingId) {
        Intent receiverClass;
        sharedPreferences = ApplicationLoader.applicationContext.getSharedPreferences("gaadizo_pref", Context.MODE_PRIVATE);
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The id is fixed at 0, so each message shown by this method replaces the one it
            // showed before.
            int notificationId = 0;
            Log.e("Error", "calledOreo");
            boolean isLoggedin = sharedPreferences.getBoolean("is_logged_in", false);
            if (isLoggedin) {
                if (id == 2) {
                    SharedPreferences.Editor editor=sharedPreferences.edit();
                    editor.putString("booking_id", String.valueOf(bookingId));
                    editor.commit();
                    receiverClass = new Intent(this, LiveFeedActivity.class);
                    receiverClass.putExtra("bookingId",bookingId);
                    Log.e("bookingIdFromPush","recieverClass"+ bookingId);
                } else {
                    receiverClass = new Intent(this, MainActivity.class);
                    receiverClass.putExtra("booking_id",id);
                }
            } else {
                Log.d(TAG, "logged i or not--- > " + sharedPreferences.getBoolean("is_logged_in", false));
                receiverClass = new Intent(this, LoginRegister.class);
            }
            receiverClass.putExtra("w", id);
            receiverClass.putExtra("bookingId", String.valueOf(bookingId));
            // Every notification from this method goes to channel "0". The channel is registered
            // once, under the title of the first message.
            String channelId = "0";

            if (mChannel == null) {
                mChannel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription(message);
                mChannel.enableVibration(true);
                notifManager.createNotificationChannel(mChannel);
            }

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
            // If the target activity is already at the top, the intent goes to that instance
            // instead of starting a new one. If it is lower in the task, the activities above it
            // are cleared.
            receiverClass.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
            PendingIntent resultIntent = PendingIntent.getActivity(this, 1251, receiverClass, PendingIntent.FLAG_ONE_SHOT);


            notificationBuilder.setContentTitle(title)
                    .setSmallIcon(R.drawable.ic_small_noti)   // required
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.logo))
                    .setBadgeIconType(R.mipmap.logo)
                    .setContentIntent(resultIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            notifManager.notify(notificationId, notificationBuilder.build());
        } else {
            // Reached only below API 26, which handleDataMessage never passes on to this method.
            Log.e("Error", "calledOreo2");
        }
    }
}
