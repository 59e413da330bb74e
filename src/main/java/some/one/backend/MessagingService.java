/*
 * Receives Firebase Cloud Messaging pushes and routes them by the "type" value in their data map,
 * comparing it against NotificationType constants. Messages and likes that carry a notification
 * payload become system notifications. Messages are also broadcast so an open conversation can
 * update. Visits, read receipts and accepted invitations become in-app LocalBroadcastManager
 * broadcasts whatever the payload. The shared Someone.activeScreen field decides whether a message
 * also shows a system notification.
 */
package some.one.backend;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import some.one.R;
import some.one.Someone;
import some.one.Tools;
import some.one.model.Message;
import some.one.model.enums.Screen;
import some.one.screens.postlogin.conversation.ConversationActivity;
import some.one.screens.postlogin.profile.ProfileActivity;
import some.one.tools.Notifications;

public class MessagingService extends FirebaseMessagingService {
    public MessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Message and like handling needs the notification payload, because the notification
        // builders below read its title and body; a data-only message or like push is ignored.
        if (remoteMessage.getNotification() != null) {
            if (remoteMessage.getData() != null && remoteMessage.getData().containsKey("type")) {
                if (remoteMessage.getData().get("type").equals(NotificationType.MESSAGE)) {
                    sendMessageBroadcast(remoteMessage);
                    // The broadcast is always sent first; the system notification is added only
                    // when neither the message nor the topic screen is showing, e.g. activeScreen
                    // == Screen.MESSAGE suppresses it.
                    if (!isMessageScreenActive()) {
                        sendMessageNotification(remoteMessage);
                    }
                } else if (remoteMessage.getData().get("type").equals(NotificationType.LIKE)) {
                    sendNotification(remoteMessage);
                }
            }
        }
        // Checked independently of the notification payload, so visit, read and
        // accepted-invitation pushes are handled whether or not they carry one; message and like
        // types match none of these branches.
        if (remoteMessage.getData() != null && remoteMessage.getData().containsKey("type")) {
            if (remoteMessage.getData().get("type").equals(NotificationType.VISIT)) {
                sendToastBroadcast(remoteMessage, "#Someone visited you!");
            } else if (remoteMessage.getData().get("type").equals(NotificationType.READ)) {
                sendMessageReadBroadcast(remoteMessage);
            } else if (remoteMessage.getData().get("type").equals(NotificationType.ACCEPTED_INVITATION)) {
                sendToastBroadcast(remoteMessage, "You have new friend!");
            }
        }
    }

    /**
     * Returns false when activeScreen is null, i.e. no screen is recorded as active.
     */
    private boolean isMessageScreenActive() {
        return Someone.activeScreen != null && (Someone.activeScreen == Screen.MESSAGE || Someone.activeScreen == Screen.TOPIC);
    }

    /**
     * Forwards both ids as the raw strings from the data map; a missing key yields a null extra
     * rather than an error.
     */
    private void sendMessageReadBroadcast(RemoteMessage remoteMessage) {
        Intent newIntent = new Intent("messageReadReceiver");
        newIntent.putExtra("idOfLastMessage", remoteMessage.getData().get("id_of_last_message"));
        newIntent.putExtra("internalMessageId", remoteMessage.getData().get("internal_message_id"));
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.sendBroadcast(newIntent);
    }

    private void sendMessageBroadcast(RemoteMessage remoteMessage) {
        // Parses the "message" data value as JSON into a Message; the parsed object goes into the
        // intent as an extra, so Message must be Parcelable or Serializable for putExtra to accept
        // it.
        Message message = new Gson().fromJson(remoteMessage.getData().get("message"), Message.class);
        Intent newIntent = new Intent("messageReceiver");
        newIntent.putExtra("message", message);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.sendBroadcast(newIntent);
    }

    /**
     * Used for both visit and accepted-invitation pushes, which differ only in the title passed
     * in; profile fields are copied as strings, so age arrives as text.
     */
    private void sendToastBroadcast(RemoteMessage remoteMessage, String title) {
        Intent newIntent = new Intent(Notifications.TOAST);

        newIntent.putExtra("photo", remoteMessage.getData().get("photo"));
        newIntent.putExtra("nickname", remoteMessage.getData().get("nickname"));
        newIntent.putExtra("age", remoteMessage.getData().get("age"));
        newIntent.putExtra("city", remoteMessage.getData().get("city"));
        newIntent.putExtra("title", title);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.sendBroadcast(newIntent);
    }

    private void sendMessageNotification(RemoteMessage remoteMessage) {
        // Both notification methods post under this same id, so a new message or like notification
        // replaces whichever of them is currently shown instead of stacking.
        int notificationId = 38747;
        Intent intent = new Intent(this, ConversationActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("targetId", Tools.longFromString(remoteMessage.getData().get("targetId")));
        // The id also serves as the PendingIntent request code; FLAG_ONE_SHOT lets the intent be
        // sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);

        Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_message)
                .setLargeIcon(bitmap)
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    private void sendNotification(RemoteMessage remoteMessage) {
        int notificationId = 38747;
        // Like notifications open the profile screen rather than a conversation, with the same
        // targetId extra as sendMessageNotification.
        Intent intent = new Intent(this, ProfileActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("targetId", Tools.longFromString(remoteMessage.getData().get("targetId")));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_ONE_SHOT);

        Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_launcher);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_smile)
                .setLargeIcon(bitmap)
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, notificationBuilder.build());
    }
}
