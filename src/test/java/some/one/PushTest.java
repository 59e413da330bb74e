/*
 * Feeds pushes into the app while the main screen is shown. One data map is reused by every push,
 * so keys set for earlier pushes stay in later ones. A message push must be broadcast locally as
 * "messageReceiver" and also notified, and a like push must be notified. Visit and
 * accepted-invitation pushes without a title appear as custom toasts, and the last one is checked
 * after an editor screen has been opened and destroyed.
 */
package some.one;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import some.one.model.Message;
import some.one.model.Profile;
import some.one.model.enums.EditorMode;
import some.one.model.enums.MessageStatus;
import some.one.screens.postlogin.conversation.ConversationActivity;
import some.one.screens.postlogin.editor.EditorActivity;
import some.one.screens.postlogin.profile.ProfileActivity;
import some.one.tools.Encrypt;

/** Pushes outside a message screen become broadcasts, notifications and in-app toasts, once each. */
public class PushTest extends AppTestBase {

    /**
     * Shared by every push in a test. Only "type" is replaced each time, so the like push still
     * carries the message push's targetId.
     */
    private final Map<String, String> data = new HashMap<>();

    /**
     * A null title also sends a null body, the form used for the toast-only pushes.
     */
    private void push(String type, String title) {
        data.put("type", type);
        push(data, title, title == null ? null : "body");
    }

    /** The screen and target that the push's notification opens. */
    private Intent notificationOpens(String title) {
        // Takes the first posted notification and checks its title. It then cancels all
        // notifications, so the next call's first notification is the new one, and returns the
        // intent saved in the notification's content PendingIntent.
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(title, shadowOf(notification).getContentTitle().toString());
        manager.cancelAll();
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushesReachTheUserOutsideAMessageScreen() throws Exception {
        signedIn("Anna", "Portugal");
        Profile bob = addProfile("Bob", "Spain", "bobs-device");
        List<Message> received = new ArrayList<>();
        // A receiver on the application's local broadcasts collects the messages that a push
        // passes on.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                received.add((Message) intent.getSerializableExtra("message"));
            }
        }, new IntentFilter("messageReceiver"));
        Message message = new Message(0, Someone.me.lite(), Encrypt.toBase64("Hi Anna"), MessageStatus.SENDING);
        message.setSender(bob.lite());
        // The push carries the stored message as JSON, with the sender's id as targetId.
        data.put("message", new Gson().toJson(rest.addMessage(Someone.me.getId(), message).execute().body().getMessage()));
        data.put("targetId", "" + bob.getId());
        push("message", "Bob");
        assertEquals("Hi Anna", received.get(0).getMessage());
        Intent opens = notificationOpens("Bob");
        assertEquals(ConversationActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(bob.getId().longValue(), opens.getLongExtra("targetId", 0));

        push("like", "Bob likes you");
        opens = notificationOpens("Bob likes you");
        assertEquals(ProfileActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(bob.getId().longValue(), opens.getLongExtra("targetId", 0));

        data.put("nickname", "Bob");
        push("visit", null);
        assertEquals("#Someone visited you!", customToastTitle());
        assertEquals("Bob", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.nickname)).getText().toString());
        // Creates and destroys an editor screen, then counts toasts, to check that the destroyed
        // screen leaves no receiver that would show a second toast for the next push.
        Robolectric.buildActivity(EditorActivity.class, new Intent().putExtra("mode", EditorMode.RATING)).setup().destroy();
        int shown = ShadowToast.shownToastCount();
        push("accepted_invitation", null);
        assertEquals("You have new friend!", customToastTitle());
        assertEquals("a screen left no receiver behind", shown + 1, ShadowToast.shownToastCount());
    }
}
