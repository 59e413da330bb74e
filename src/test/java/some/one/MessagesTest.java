/*
 * Tests the messages list on the main screen. Messages are stored over the REST client, the list
 * is opened from the drawer, and each row is read for its nickname, last text and bold weight.
 * Live updates are driven by sending the stored message in a "messageReceiver" local broadcast. A
 * second test counts the receivers registered for that action after the list is left and reopened.
 */
package some.one;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.design.widget.NavigationView;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import some.one.model.Message;
import some.one.model.Profile;
import some.one.model.ProfileLite;
import some.one.model.enums.MessageStatus;
import some.one.model.enums.RequestCode;
import some.one.screens.postlogin.conversation.ConversationActivity;
import some.one.screens.postlogin.main.MainActivity;
import some.one.tools.Encrypt;

/** The topic list, one row per interlocutor with unread ones bold, live rows, tap opens the conversation. */
public class MessagesTest extends AppTestBase {

    /**
     * Stores a Base64-encoded message from one profile to another and returns the message the
     * backend sends back. The live broadcasts carry that returned message.
     */
    private Message send(Profile from, Profile to, String text) throws Exception {
        Message message = new Message(1, new ProfileLite(to.getId()), Encrypt.toBase64(text), MessageStatus.SENDING);
        message.setSender(new ProfileLite(from.getId()));
        return rest.addMessage(to.getId(), message).execute().body().getMessage();
    }

    /**
     * Lets pending work run so the row is laid out before it is looked up. A null typeface counts
     * as not bold.
     */
    private static boolean bold(RecyclerView list, int row) {
        idle();
        TextView message = list.getLayoutManager().findViewByPosition(row).findViewById(R.id.message);
        return message.getTypeface() != null && message.getTypeface().getStyle() == Typeface.BOLD;
    }

    @Test
    public void topicsShowOneRowPerInterlocutorAndGoLive() throws Exception {
        Profile bob = addProfile("Bob", "Poland", "b");
        Profile carl = addProfile("Carl", "France", "c");
        Profile dora = addProfile("Dora", "Spain", "d");
        MainActivity main = signedIn("Anna", "Portugal");
        send(bob, Someone.me, "Hi Anna");
        send(bob, Someone.me, "Are you there?");
        send(Someone.me, carl, "Hello Carl");
        // Three messages give two topics: Bob's two collapse into one row, and Carl's newer
        // conversation comes first.
        RecyclerView topics = grid(main, R.id.nav_messages, R.id.messagesList);
        assertEquals(2, topics.getAdapter().getItemCount());
        assertEquals("Carl, 25", rowText(topics, 0, R.id.nickname));
        // An own last message is prefixed "You: " and is not bold, while Bob's unread one is.
        assertEquals("You: Hello Carl", rowText(topics, 0, R.id.message));
        assertEquals(false, bold(topics, 0));
        assertEquals("Bob, 25", rowText(topics, 1, R.id.nickname));
        assertEquals("Are you there?", rowText(topics, 1, R.id.message));
        assertEquals(true, bold(topics, 1));

        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(main);
        // Each row holds the sender, the text sent, the text then expected in the second row, and
        // the row count. Carl's "Thanks" lifts his topic above Bob's, Bob's "Still there?" lifts
        // his back, and Dora's "Hola" adds a third topic, each time bold on top.
        Object[][] live = {{carl, "Thanks", "Are you there?", 2}, {bob, "Still there?", "Thanks", 2}, {dora, "Hola", "Still there?", 3}};
        for (Object[] push : live) {
            broadcasts.sendBroadcast(new Intent("messageReceiver").putExtra("message", send((Profile) push[0], Someone.me, (String) push[1])));
            idle();
            assertEquals(push[3], topics.getAdapter().getItemCount());
            assertEquals(push[1], rowText(topics, 0, R.id.message));
            assertEquals(true, bold(topics, 0));
            assertEquals(push[2], rowText(topics, 1, R.id.message));
        }
        // Tapping Bob's row marks it read and opens his conversation for a result under
        // RequestCode.MESSAGES.
        tapRow(topics, 1);
        assertEquals(false, bold(topics, 1));
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ConversationActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(RequestCode.MESSAGES.getCode(), opened.requestCode);
        assertEquals(bob.getId().longValue(), opened.intent.getLongExtra("targetId", 0));
    }

    @Test
    public void topicsArrivingAfterLeavingAreNotListenedFor() throws Exception {
        MainActivity main = signedIn("Anna", "Portugal");
        send(addProfile("Bob", "Poland", "b"), Someone.me, "Hi Anna");
        NavigationView drawer = main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_messages, 0);
        drawer.getMenu().performIdentifierAction(R.id.nav_profile, 0);
        grid(main, R.id.nav_messages, R.id.messagesList);
        // Reads LocalBroadcastManager's private action map by reflection. After the list is
        // opened, left and reopened, exactly one receiver must remain for "messageReceiver".
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        assertEquals(1, ((Map<String, List<?>>) actions.get(LocalBroadcastManager.getInstance(main))).get("messageReceiver").size());
    }
}
