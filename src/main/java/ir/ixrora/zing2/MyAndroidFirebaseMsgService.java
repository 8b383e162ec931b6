/*
 * Turns incoming push messages into system notifications, or removes them. onMessageReceived reads
 * the notification body and tag, derives a numeric notification id plus sound and cancel flags
 * from the tag, then calls either showNotification or cancelNotification with that id. Because
 * posting reuses the id, a later message with the same id replaces the earlier notification, and a
 * cancel message removes it.
 */
package ir.ixrora.zing2;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyAndroidFirebaseMsgService extends FirebaseMessagingService {
    public MyAndroidFirebaseMsgService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Data-only messages carry no notification payload and are ignored.
        if (remoteMessage.getNotification() == null) return;
        String msgbody = remoteMessage.getNotification().getBody();
        String tag = remoteMessage.getNotification().getTag();

        // Fallback id when no tag is given: Math.random()*100000 truncates to 0..99999, so the id
        // lands in 1000..100999.
        int tagint = (int)(Math.random()*100000) + 1000;
        boolean sound = true;
        boolean cancel = false;

        // tag format: "<id>" or "<id>-<action>"; a suffixed tag is silent, "cancel" removes the notification
        if (tag != null && !tag.isEmpty()) {

            // Requires the dash after the first character; "42-cancel" splits to ["42","cancel"],
            // giving id 42, cancel true and sound false.
            if (tag.indexOf("-")>0) {
                String[] tagx = tag.split("-");
                tagint = Integer.parseInt(tagx[0]);

                // A tag like "42-" splits to just ["42"], so reading tagx[1] throws and the catch
                // leaves cancel false; notification 42 is still shown, silently.
                try {
                    if (tagx[1].equals("cancel")) cancel = true;
                } catch (Exception e) {
                }

                sound = false;
            } else {
                tagint = Integer.parseInt(tag);
            }
        }

        if (!cancel) {
            showNotification(msgbody, tagint, sound);
        } else {
            cancelNotification(tagint);
        }

    }

    public void showNotification(String message, int tag, boolean sound) {
        // When the user clicks on the notification, this intent will be called:
        Intent intent = new Intent();
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // This NotificationCompat.Builder is from the support-v4 package
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.notification_icon))
                .setContentTitle("زینگ")
                .setContentText(message);
        builder.setAutoCancel(true); // clear notification after click
        builder.setContentIntent(pendingIntent);

        // Without a sound URI the builder sets none, so updates from suffixed tags arrive quietly.
        if (sound) {
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(soundUri);
        }

        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.notify(tag, builder.build());
    }

    public void cancelNotification(int tag) {
        NotificationManager mNotifyMgr =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.cancel(tag);
    }


}
