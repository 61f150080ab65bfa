/*
 * Turns each incoming Firebase message into a system notification that opens WebViewActivity on a
 * page built from the message title and the stored login id. onMessageReceived hands body and
 * title to showNotification, which builds the Intent, wraps it in a PendingIntent and posts the
 * notification.
 */
package pritevo.sri.krish.international.school.tharapakkam.chennai.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import pritevo.sri.krish.international.school.tharapakkam.chennai.R;
import pritevo.sri.krish.international.school.tharapakkam.chennai.activity.WebViewActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    NotificationManager mNotifyManager;
    NotificationCompat.Builder mBuilder;
    private int uniqueId;
    PendingIntent pendingintent;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // Reads from the notification payload. getNotification returns null for data-only
        // messages, so the sender must include a notification part.
        showNotification(remoteMessage.getNotification().getBody(),
                remoteMessage.getNotification().getTitle());
    }

    // The notification title is both the shown title and the page path to open.
    private void showNotification(String message,String title)
    {
        // The millisecond clock is truncated to int and used as both the PendingIntent request
        // code and the notification id. Each message therefore gets its own entry instead of
        // replacing the previous one.
        uniqueId = (int) System.currentTimeMillis();
        Intent intent = new Intent(this, WebViewActivity.class);
        SharedPreferences sharedPreferences = getSharedPreferences("FCM_STUD_LOGIN", Context.MODE_PRIVATE);
        // The login id comes from the FCM_STUD_LOGIN preferences and is percent-encoded. If none
        // was saved, the URL ends with an empty LoginId.
        String loginid = Uri.encode(sharedPreferences.getString("loginid", ""));
        Log.d("FirebaseService", "http://app.service.example/mw/user/" + title + "?LoginId=" + loginid);
        intent.putExtra("URL", "http://app.service.example/mw/user/" + title + "?LoginId=" + loginid);
        intent.putExtra("TITLE", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is required to start an activity from a non-activity context such as this
        // service. CLEAR_TOP removes activities above an existing WebViewActivity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        pendingintent = PendingIntent.getActivity(this, uniqueId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        mNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);

        // setColor is called twice, and the later call, with colorPrimaryDark, is the one that
        // takes effect.
        mBuilder
                .setContentTitle(title)
                .setContentText(message)
                .setColor(getResources().getColor(R.color.gray))
                .setSmallIcon(R.drawable.monogram)
                .setColor(getResources().getColor(R.color.colorPrimaryDark))
                .setDefaults(Notification.DEFAULT_ALL)
                .setPriority(Notification.PRIORITY_HIGH)
                .setContentIntent(pendingintent)
                .setAutoCancel(true);

        mNotifyManager.notify(uniqueId, mBuilder.build());

    }


}
