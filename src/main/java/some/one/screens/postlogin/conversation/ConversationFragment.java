package some.one.screens.postlogin.conversation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

import some.one.R;
import some.one.Someone;
import some.one.Tools;
import some.one.backend.RestController;
import some.one.model.Message;
import some.one.model.ProfileLite;
import some.one.model.Topic;
import some.one.model.enums.MessageStatus;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.screens.postlogin.SessionFragment;
import some.one.tools.Encrypt;

/**
 * Loads the topic with the target profile, then shows its messages and enables sending. The two
 * receivers are public fields so the host activity can register them after the load and unregister
 * them in onDestroy.
 */
public class ConversationFragment extends SessionFragment implements RestReceiverInterface {


    private TextView title;
    private ImageView online;
    private EditText sendMessage;
    private RecyclerView messagesList;
    private RelativeLayout loading;
    private ImageView send;

    private View myView = null;

    private ConversationActivity ca;
    private RestController restController;

    /**
     * Null until the Topic reply arrives in notifySuccess; sending, receiving and read updates all
     * use it, so none of them may run before that.
     */
    private MessagesAdapter messagesAdapter;


    /**
     * starts message creation
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_topic, container, false);
        // The host must be a ConversationActivity; its rest field, topic and target id are used
        // throughout.
        ca = (ConversationActivity) getActivity();
        // Set before initFields, which looks every view up through myView.
        myView = view;
        // starts a restController
        restController = new RestController(ca.rest, this);
        // initializes fields
        initFields();
        // tries to get the topic for the recipient if already exists
        restController.getTopic(ca.getTargetProfileId());

        return view;
    }

    /**
     * initializes all fields needed for sending and visualizing messages
     */
    private void initFields() {
        loading = myView.findViewById(R.id.loading);
        title = myView.findViewById(R.id.title);
        online = myView.findViewById(R.id.online);
        messagesList = myView.findViewById(R.id.messageList);
        sendMessage = myView.findViewById(R.id.sendMessage);
        send = myView.findViewById(R.id.send);
    }

    /**
     * sends a message
     *
     * @param messageString the message to send
     */
    public void sendMessage(String messageString) {
        // generates an internal Id for the message
        int internalMessageId = new Random().nextInt(10000000);

        // generates the sender object
        ProfileLite sender = Someone.me.lite();
        // encodes the message
        String encodedMessage = new Encrypt().toBase64(messageString);
        // generates the local message object
        Message mess = new Message(internalMessageId, sender, encodedMessage, MessageStatus.SENDING);

        // adds the message to the message list visually
        messagesAdapter.addItem(mess);
        // scrolls to the message
        messagesList.scrollToPosition(messagesAdapter.getItemCount() - 1);
        // clears the message box
        sendMessage.setText("");

        // sends the message to the server
        restController.addMessage(ca.getTargetProfileId(), mess);

        // refreshes the logged user's online status
        ca.updateOnline();
    }

    /**
     * validates a message has characters and is not longer than 500
     *
     * @return is the message valid to be sent?
     */
    private boolean validateFields() {
        // Checks the trimmed text, but the caller sends the untrimmed text. Over 500 characters
        // shows a count, e.g. 512 gives "Message is too long (512/500)"; blank or whitespace-only
        // input is rejected with no toast.
        boolean valid = true;
        if (sendMessage.getText().toString().trim().length() > 500) {
            Toast.makeText(ca, "Message is too long (" + sendMessage.getText().toString().trim().length() + "/500)",
                    Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (sendMessage.getText().toString().trim().isEmpty()) {
            valid = false;
        }
        return valid;
    }

    //-----------------------------------------
    // Message broadcasts

    /**
     * broadcast receiver that visually adds new messages that the user receives
     */
    public BroadcastReceiver messagesReceiver = new BroadcastReceiver() {
        // Expects a Serializable Message under "message" with a receiver and a sender; only
        // messages from the target to the logged user are shown, so broadcasts for other
        // conversations are ignored.
        @Override
        public void onReceive(Context context, Intent intent) {
            // gets the message received
            Message message = (Message) intent.getSerializableExtra("message");

            // excludes all messages that do not correspond to the recipient's topic
            if ((message.getReceiver().getId().equals(Someone.me.getId()))
                    && (message.getSender().getId().equals(ca.getTargetProfileId()))) {
                // Each shown message gets its sender replaced by the topic profile and is reported
                // read to the server at once.
                addMessage(message);
            }
        }
    };

    /**
     * adds a receivedMessage visually to the topic and marks it as read
     *
     * @param receivedMessage the message to add
     */
    public void addMessage(Message receivedMessage) {
        // sets the sender
        receivedMessage.setSender(ca.getTopic().getProfile().lite());

        // adds the message to the message list visually
        messagesAdapter.addItem(receivedMessage);
        // scrolls to the message
        messagesList.scrollToPosition(messagesAdapter.getItemCount() - 1);

        // tells the server that the received message was read
        restController.setMessageRead(receivedMessage);
    }

    /**
     * broadcast receiver that visually notifies that listed out messages were read
     */
    public BroadcastReceiver messagesReadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both values arrive as strings and are parsed by Tools; the internal id finds a
            // message sent from this screen whose server id is not known yet.
            String idOfLastMessageString = intent.getStringExtra("idOfLastMessage");
            String internalMessageIdString = intent.getStringExtra("internalMessageId");
            // gets the read message's id
            long idOfLastMessage = Tools.longFromString(idOfLastMessageString);
            // gets the read message's internal Id
            int internalMessageId = Tools.intFromString(internalMessageIdString);

            setMessagesRead(idOfLastMessage, internalMessageId);
        }
    };

    /**
     * marks sent messages as read
     *
     * @param idOfLastMessage   the id of the read message
     * @param internalMessageId the internalId of the read message (used when the message id isn't stored yet)
     */

    public void setMessagesRead(long idOfLastMessage, int internalMessageId) {
        // sets each message as read if the message id or internalMessageId match those received
        messagesAdapter.setMessagesRead(idOfLastMessage, internalMessageId);
    }

    //-----------------------------------------

    @Override
    public void notifySuccess(Object object) {
        // A Topic comes from getTopic; a Message is the server's reply to addMessage and carries
        // the internal id of the local copy.
        if (object instanceof Topic) {
            final Topic topic = (Topic) object;
            ca.setTopic(topic);

            // sets up the message adapter
            messagesAdapter = new MessagesAdapter(this, topic);

            // sets up an observer for when the keypad is up (moves the messages list up so all messages are available)
            messagesList.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // if bottom < oldBottom the screen layout just changed on the lower bound, meaning the keypad went up
                    if (bottom < oldBottom) {
                        // The 100 ms delay lets the resize settle before scrolling to the last
                        // message.
                        messagesList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // updates the list
                                if (messagesList.getAdapter().getItemCount() > 0) {
                                    // Guarded because an empty list would give position -1.
                                    messagesList.smoothScrollToPosition(
                                            messagesList.getAdapter().getItemCount() - 1);
                                }
                            }
                        }, 100);
                    }
                }
            });

            // sets the layout manager of the list
            messagesList.setLayoutManager(new LinearLayoutManager(ca, LinearLayoutManager.VERTICAL, false));

            // if the topic has messages, sets the last message to read
            if (!topic.getMessages().isEmpty()) {
                Message message = topic.getMessages().get(topic.getMessages().size() - 1);
                // Given a random internal id in 0 to 9,999,999, the same range sendMessage uses,
                // before the read report.
                message.setInternalId(new Random().nextInt(10000000));
                // A separate controller that still reports to this fragment, so its reply also
                // comes back through notifySuccess.
                new RestController(ca.rest, this).setMessageRead(message);
            }

            // enables the message writing features
            sendMessage.setEnabled(true);
            // Input is enabled here, after the adapter exists, since sending adds to it.
            send.setEnabled(true);

            // sets the adapter
            messagesList.setAdapter(messagesAdapter);
            messagesList.scrollToPosition(messagesAdapter.getItemCount() - 1);

            // sets the topic view element
            title.setText(topic.getProfile().getShortNickname());
            // The online marker is made visible here and never hidden.
            if (topic.getProfile().isOnline()) {
                online.setVisibility(View.VISIBLE);
            }

            // sets up an observer for the send button (activates the sending feature)
            send.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (validateFields()) {
                        sendMessage(sendMessage.getText().toString());
                    }
                }
            });
            // sets up an observer for the keyboard's go action (activates the sending feature)
            sendMessage.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // Returns false for other actions or invalid text, so the editor handles them
                    // as usual.
                    if (actionId == EditorInfo.IME_ACTION_GO && validateFields()) {
                        sendMessage(sendMessage.getText().toString());
                        handled = true;
                    }
                    return handled;
                }
            });

            // activates the message, message read and toast broadcast receivers
            ca.registerBroadcasts();

            // The loading cover goes away on a loaded topic; errors close the screen instead.
            loading.setVisibility(View.GONE);
        } else if (object instanceof Message) {
            Message m = (Message) object;

            // sets a given message as sent
            messagesAdapter.setItemAsSent(m);
            // The local copy found by internal id gets the server id, SENT status and server time.
            messagesList.scrollToPosition(messagesAdapter.getItemCount() - 1);
        }
    }

    /**
     * Unboxes the activity's Long; the adapter boxes it again for its equals checks.
     */
    public long getTargetProfileId() {
        return ca.getTargetProfileId();
    }

    @Override
    public void notifyError(String error) {
        // While messages are being sent, an error marks them ERROR, so a tap on one sends it
        // again. Any other error, from loading or read reports, closes the conversation screen.
        if (messagesAdapter != null && markSendingAsError()) {
            Toast.makeText(ca, error, Toast.LENGTH_LONG).show();
            return;
        }
        ca.finish();
        Toast.makeText(ca, error, Toast.LENGTH_LONG).show();
    }

    private boolean markSendingAsError() {
        boolean marked = false;
        for (Message message : messagesAdapter.getItems()) {
            if (message.getStatus().equals(MessageStatus.SENDING)) {
                messagesAdapter.setItemAsError(message.getInternalId());
                marked = true;
            }
        }
        return marked;
    }

    @Override
    public void notifyFail(ResponseStatus status) {
        ca.finish();
        // The same text is shown whatever the status is.
        Toast.makeText(ca, "No messages found", Toast.LENGTH_LONG).show();
    }
}
