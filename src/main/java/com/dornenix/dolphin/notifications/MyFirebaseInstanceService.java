/*
 * Turns incoming push data messages into system notifications for members with a stored member
 * type of 1, 2 or 3. The "type" value picks which activity the notification opens. Kitchen orders
 * are also rebroadcast inside the app. On Android O and later, setupChannels plays a sound and
 * registers the channel before the notification is posted. getBitmapfromUrl downloads and decodes
 * an image and returns null on any error.
 */
package com.dornenix.dolphin.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.dornenix.dolphin.R;
import com.dornenix.dolphin.activities.LoginActivity;
import com.dornenix.dolphin.activities.MainKitchenActivity;
import com.dornenix.dolphin.activities.VendorPreparedOrdersActivity;
import com.dornenix.dolphin.common.ShareUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.Date;
import java.util.Random;

public class MyFirebaseInstanceService extends FirebaseMessagingService {
    /**
     * This is the activity a tap on the notification opens; it is reassigned for each message
     * before the pending intent is built.
     */
    Intent notificationIntent ;
    private static final String ADMIN_CHANNEL_ID ="admin_channel";

    MediaPlayer mediaPlayer;

    /**
     * This is rebuilt from the application context for each message and supplies the stored member
     * type checked below.
     */
    ShareUtils shareUtils;

    private NotificationManager notificationManager;
    private static final String IMAGE_URL_EXTRA ="imageUrl";
    private static final String NOTIFICATION_ID_EXTRA ="notificationId";

    PendingIntent pendingIntent;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        shareUtils = new ShareUtils(getApplicationContext());

        DateFormat df = DateFormat.getDateTimeInstance();
        String date = df.format(new Date());

        String title = remoteMessage.getData().get("title");
        String message = remoteMessage.getData().get("message");

        Log.d("GGGGGGGGGGG"," data "+remoteMessage.getData());

        // Any stored value other than "1", "2" or "3" only logs a line, and no notification is
        // shown.
        if(shareUtils.getStringData("MEMBER_TYPE").equals("1")||shareUtils.getStringData("MEMBER_TYPE").equals("2")||shareUtils.getStringData("MEMBER_TYPE").equals("3")){
            switch (remoteMessage.getData().get("type")) {
                case "vd_orders":
                    notificationIntent = new Intent(this, VendorPreparedOrdersActivity.class);
                    break;

                case "kt_orders":
                    // The "pushNotification" local broadcast carries the order fields so that a
                    // receiver registered in the app can react at once. It is sent in addition to
                    // the notification.
                    Intent intent = new Intent("pushNotification");
                    intent.putExtra("o_id",remoteMessage.getData().get("o_id"));
                    intent.putExtra("order_no",remoteMessage.getData().get("order_no"));
                    intent.putExtra("name",remoteMessage.getData().get("name"));
                    intent.putExtra("mobile",remoteMessage.getData().get("mobile"));
                    intent.putExtra("total",remoteMessage.getData().get("total"));
                    intent.putExtra("time",remoteMessage.getData().get("time"));
                    notificationIntent = new Intent(this, MainKitchenActivity.class);
                    // CLEAR_TOP reuses an existing MainKitchenActivity in the task by removing the
                    // activities above it, instead of stacking another copy.
                    notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                    break;
                default:
                    // Any other message opens the app at its start screen.
                    notificationIntent = new Intent(this, LoginActivity.class);
                    break;
            }

            // This must exist before setupChannels, which calls start on it; below Android O it is
            // created but never started here.
            mediaPlayer = MediaPlayer.create(this, R.raw.definite);
            // With request code 0 and FLAG_ONE_SHOT, the pending intent can be sent only once.
            pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent,
                    PendingIntent.FLAG_ONE_SHOT  );


            Random random = new Random();
            // The id is random in 0 to 59999, so new notifications usually sit beside older ones;
            // a repeated id replaces the earlier notification.
            int notificationId = random.nextInt(60000);

            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Channels exist only from Android O, and the builder's channel id has no effect on
            // earlier versions.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                setupChannels();
            }
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, ADMIN_CHANNEL_ID)
                    .setSmallIcon(R.drawable.logo)
                    .setContentTitle(remoteMessage.getData().get("title"))

                    .setContentText(remoteMessage.getData().get("message"))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(remoteMessage.getData().get("message")))
                    .setAutoCancel(true)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent);

            notificationManager.notify(notificationId,notificationBuilder.build());

        }else{
            Log.d("MyFirebaseInstance","Please login with your credential");
        }

    }

    /**
     * Opens a connection to the URL and decodes the response stream into a bitmap. A malformed
     * URL, a network error or any other exception prints the trace and returns null, and
     * decodeStream may also return null for undecodable data.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        try {
            URL url = new URL(imageUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;

        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void setupChannels() {
        // Plays the bundled sound each time, apart from the channel's own sound settings.
        mediaPlayer.start();
        CharSequence adminChannelName = getString(R.string.app_name);

        NotificationChannel adminChannel;
        // Creating a channel again with an existing id leaves the importance the system already
        // stored for that channel unchanged.
        adminChannel = new NotificationChannel(ADMIN_CHANNEL_ID, adminChannelName, NotificationManager.IMPORTANCE_LOW);
        adminChannel.enableLights(true);
        adminChannel.setLightColor(Color.RED);
        adminChannel.enableVibration(true);

        if (notificationManager != null) {
            notificationManager.createNotificationChannel(adminChannel);
        }
    }
}
