/*
 * Drives the conversation screen end to end against the backend replacement: Anna signs in, Bob is
 * added on the backend and made her friend, and she opens the conversation from his profile. The
 * fields main, bob and list are set by open or openWithBob and read by the other helpers, so one
 * of those must run first in each test. The tests cover loading, sending, message pushes and read
 * receipts, resending after a failed send, and length limits. MessagesAdapter's and Message's
 * rules are also checked by calling them directly.
 */
package some.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import some.one.model.Message;
import some.one.model.Profile;
import some.one.model.ProfileLite;
import some.one.model.enums.MessageStatus;
import some.one.model.enums.RelationshipStatus;
import some.one.screens.postlogin.conversation.ConversationActivity;
import some.one.screens.postlogin.conversation.MessagesAdapter;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.postlogin.profile.ProfileActivity;
import some.one.tools.Encrypt;

/** The conversation, with the message pushes it receives, and MessagesAdapter's and Message's rules. */
public class ConversationTest extends AppTestBase {

    private MainActivity main;
    private Profile bob;
    private RecyclerView list;

    /**
     * Signs in and adds Bob before opening; the test that needs a message on the backend before
     * the screen loads runs these steps itself.
     */
    private ConversationActivity open() throws Exception {
        main = signedIn("Anna", "Portugal");
        bob = addProfile("Bob", "Spain", "bobs-device");
        return openWithBob();
    }

    /** Bob becomes Anna's friend; she opens his profile from her friends and taps MESSAGE. */
    private ConversationActivity openWithBob() throws IOException {
        // Friendship is set on the backend directly, and Bob is Anna's one friend, so he is row 0
        // of her friends grid.
        rest.updateRelationship(Someone.me.getId(), bob.getId(), RelationshipStatus.FRIENDS).execute();
        ProfileActivity profile = openProfile(grid(main, R.id.nav_friends, R.id.friendsList), 0);
        tapRow(profile.findViewById(R.id.buttons), 0); // MESSAGE, a friend's first button
        ConversationActivity conversation = next(ConversationActivity.class);
        View loading = conversation.findViewById(R.id.loading);
        // The topic has loaded once the loading view is gone; reading the list earlier could find
        // it empty.
        waitFor("the topic", () -> loading.getVisibility() == View.GONE);
        list = conversation.findViewById(R.id.messageList);
        return conversation;
    }

    /**
     * Cast to reach MessagesAdapter's own methods, such as getItem and setItemAsSent.
     */
    private MessagesAdapter adapter() {
        return (MessagesAdapter) list.getAdapter();
    }

    /**
     * Puts a message from Bob on the backend through the app's client: the sender is set to Bob
     * after construction, and the text is Base64-encoded. Returns the message as the backend
     * answered it, with its id.
     */
    private Message fromBob(String text) throws Exception {
        Message message = new Message(0, Someone.me.lite(), Encrypt.toBase64(text), MessageStatus.SENDING);
        message.setSender(bob.lite());
        return rest.addMessage(Someone.me.getId(), message).execute().body().getMessage();
    }

    /**
     * The IOException is wrapped so this can run inside waitFor's lambda, which cannot throw
     * checked exceptions.
     */
    private List<Message> onBackend() {
        try {
            return rest.getTopic(bob.getId(), Someone.me.getId()).execute().body().getTopic().getMessages();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs the looper first so the layout manager has laid out the row before it is looked up.
     */
    private View row(int position) {
        idle();
        return list.getLayoutManager().findViewByPosition(position);
    }

    private void type(ConversationActivity conversation, String text) {
        ((EditText) conversation.findViewById(R.id.sendMessage)).setText(text);
        conversation.findViewById(R.id.send).performClick();
    }

    @Test
    public void loadsSendsReceivesAndShowsReadReceipts() throws Exception {
        main = signedIn("Anna", "Portugal");
        bob = addProfile("Bob", "Spain", "bobs-device");
        fromBob("Hola");
        ConversationActivity conversation = openWithBob();
        assertEquals("Bob", ((TextView) conversation.findViewById(R.id.title)).getText().toString());
        assertEquals("Hola", rowText(list, 0, R.id.message));
        // Opening the conversation should mark Bob's loaded message READ on the backend; waitFor
        // is used because that update is asynchronous.
        waitFor("the loaded message read on the backend", () -> onBackend().get(0).getStatus() == MessageStatus.READ);

        type(conversation, "Hello Bob");
        // Index 1: the loaded Hola is row 0, so the new message is appended after it. It shows
        // SENDING until the backend answers, and the input is cleared at once.
        Message sent = adapter().getItem(1);
        assertEquals(MessageStatus.SENDING, sent.getStatus());
        assertEquals("", ((EditText) conversation.findViewById(R.id.sendMessage)).getText().toString());
        waitFor("the sent message", () -> sent.getStatus() == MessageStatus.SENT);
        Message held = onBackend().get(1);
        assertEquals("Hello Bob", held.getMessage());
        // Once sent, the local message takes the backend's id and time, which the later read push
        // relies on to find it.
        assertEquals(held.getId(), sent.getId());
        assertEquals(held.getTime(), sent.getTime());
        assertEquals("Sent", rowText(list, 1, R.id.statusText));
        assertEquals(sent.getTimeString(", "), rowText(list, 1, R.id.time));

        // A push of type message carries the message as JSON and Bob's id as targetId. With the
        // conversation open, it is expected as row 2, marked read on the backend, and, as the zero
        // count checks, with no notification raised.
        Message incoming = fromBob("Que tal?");
        Map<String, String> data = new HashMap<>();
        data.put("type", "message");
        data.put("message", new Gson().toJson(incoming));
        data.put("targetId", "" + bob.getId());
        push(data, "Bob", "text");
        assertEquals("Que tal?", rowText(list, 2, R.id.message));
        waitFor("the received message read on the backend", () -> onBackend().get(2).getStatus() == MessageStatus.READ);
        NotificationManager notifications = (NotificationManager) conversation.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).size());

        // A message_read push names the last read message by both id and internal id; the sent
        // message turns READ and its row says so.
        data.clear();
        data.put("type", "message_read");
        data.put("id_of_last_message", "" + sent.getId());
        data.put("internal_message_id", "" + sent.getInternalId());
        push(data, null, null);
        assertEquals(MessageStatus.READ, sent.getStatus());
        assertEquals("Read", rowText(list, 1, R.id.statusText));
    }

    @Test
    public void failedMessageIsMarkedErrorAndResendsOnTap() throws Exception {
        ConversationActivity conversation = open();
        // The regex keeps the digits between a colon and the following slash, that is, the port; a
        // url with ':8123/' yields 8123. The new backend starts on that port, the address the app
        // already points at.
        int port = Integer.parseInt(backend.url().replaceAll(".*:(\\d+)/.*", "$1"));
        backend.stop();
        type(conversation, "Are you there?");
        Message failed = adapter().getItem(0);
        // With the backend down the send fails, and the message goes to ERROR while the screen
        // stays open.
        waitFor("the error mark", () -> failed.getStatus() == MessageStatus.ERROR);
        assertEquals("Not sent. Tap to send again", rowText(list, 0, R.id.statusText));
        assertFalse(conversation.isFinishing());

        // Both profiles are registered again on the restarted backend before the resend.
        backend = BackendServer.start(port, 0);
        addProfile("Anna", "Portugal", deviceToken());
        addProfile("Bob", "Spain", "bobs-device");
        // A tap on the ERROR row resends the same message in place: the count stays 1 rather than
        // a second row being added.
        row(0).performClick();
        assertEquals(1, adapter().getItemCount());
        Message resent = adapter().getItem(0);
        waitFor("the resent message", () -> resent.getStatus() == MessageStatus.SENT);
        assertEquals("Are you there?", onBackend().get(0).getMessage());
        // A second tap, now on a SENT row, must not send again: still one row and one message on
        // the backend.
        row(0).performClick();
        idle();
        assertEquals(1, adapter().getItemCount());
        assertEquals(1, onBackend().size());
    }

    @Test
    public void overlongMessageIsRefusedAndBlankIgnored() throws Exception {
        ConversationActivity conversation = open();
        // 501 characters, one over the 500 limit that the toast names.
        char[] text = new char[501];
        Arrays.fill(text, 'a');
        type(conversation, new String(text));
        assertEquals("Message is too long (501/500)", toast());
        // A blank message is expected to be dropped; neither input leaves a row or a backend
        // message.
        type(conversation, "   ");
        idle();
        assertEquals(0, adapter().getItemCount());
        assertTrue(onBackend().isEmpty());
    }

    @Test
    public void adapterMarksSentByInternalIdAndReadByIdOrInternalId() throws Exception {
        open();
        MessagesAdapter adapter = adapter();
        ProfileLite me = Someone.me.lite();
        // Internal ids 1 to 4: the first is already sent with id 40, the next two are still
        // sending without an id, and the last is from Bob with id 44.
        adapter.addItem(new Message(40L, 1, me, bob.lite(), "", 10, MessageStatus.SENT));
        adapter.addItem(new Message(null, 2, me, bob.lite(), "", 0, MessageStatus.SENDING));
        adapter.addItem(new Message(null, 3, me, bob.lite(), "", 0, MessageStatus.SENDING));
        adapter.addItem(new Message(44L, 4, bob.lite(), me, "", 10, MessageStatus.SENT));

        // setItemAsSent matches by internal id: internal id 3 picks row 2, which takes id 43, time
        // 77 and SENT, while row 1 stays SENDING.
        adapter.setItemAsSent(new Message(43L, 3, me, bob.lite(), "", 77, MessageStatus.SENT));
        assertEquals(MessageStatus.SENDING, adapter.getItem(1).getStatus());
        assertEquals(Long.valueOf(43), adapter.getItem(2).getId());
        assertEquals(77, adapter.getItem(2).getTime());
        assertEquals(MessageStatus.SENT, adapter.getItem(2).getStatus());

        // setMessagesRead(42, 2): row 1 matches internal id 2 and takes id 42. It and the earlier
        // row 0 become READ, while row 2 (id 43) and Bob's row 3 stay SENT.
        adapter.setMessagesRead(42, 2);
        assertEquals(Long.valueOf(42), adapter.getItem(1).getId());
        assertEquals(MessageStatus.READ, adapter.getItem(0).getStatus());
        assertEquals(MessageStatus.READ, adapter.getItem(1).getStatus());
        assertEquals(MessageStatus.SENT, adapter.getItem(2).getStatus());
        assertEquals(MessageStatus.SENT, adapter.getItem(3).getStatus());
    }

    @Test
    public void timeStringAndSameConversation() throws Exception {
        Calendar today = Calendar.getInstance();
        // Today at 09:05 prints only the time; forty days back, the day and month come first,
        // joined by the given separator.
        today.set(Calendar.HOUR_OF_DAY, 9);
        today.set(Calendar.MINUTE, 5);
        Message message = new Message(1L, 1, new ProfileLite(1L), new ProfileLite(2L), "", today.getTimeInMillis(), MessageStatus.SENT);
        assertEquals("09:05", message.getTimeString(", "));
        today.add(Calendar.DAY_OF_MONTH, -40);
        message.setTime(today.getTimeInMillis());
        assertEquals(new SimpleDateFormat("dd.MM'<br>'09:05").format(today.getTime()), message.getTimeString("<br>"));

        // same holds when both messages are between the same two profiles in either direction, and
        // fails when one side differs, as with profile 3.
        Message back = new Message(2L, 2, new ProfileLite(2L), new ProfileLite(1L), "", 0, MessageStatus.SENT);
        Message same = new Message(3L, 3, new ProfileLite(1L), new ProfileLite(2L), "", 0, MessageStatus.SENT);
        Message other = new Message(4L, 4, new ProfileLite(1L), new ProfileLite(3L), "", 0, MessageStatus.SENT);
        assertTrue(message.same(back));
        assertTrue(message.same(same));
        assertFalse(message.same(other));
        assertFalse(other.same(back));
    }
}
