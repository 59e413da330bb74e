/*
 * Lists the user's conversation topics fetched over REST and keeps the list updated from local
 * broadcasts while the view exists. onCreateView inflates the layout, blackens the status bar on
 * API 21 and later, binds views and requests getTopics. A List reply builds the adapter, wires
 * taps to open ConversationActivity and registers messagesReceiver, which onDestroyView
 * unregisters. onResume and onPause set the shared static Someone.activeScreen to TOPIC while
 * resumed and to NON_MESSAGE once paused. Failure statuses show the empty-state view, and error
 * messages appear as a toast.
 */
package some.one.screens.postlogin.main.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import some.one.R;
import some.one.Someone;
import some.one.backend.RestController;
import some.one.model.Message;
import some.one.model.enums.RequestCode;
import some.one.model.enums.ResponseStatus;
import some.one.model.enums.Screen;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.screens.postlogin.RecyclerItemClickListener;
import some.one.screens.postlogin.conversation.ConversationActivity;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.postlogin.main.adapters.TopicsAdapter;
import some.one.tools.Navigation;

public class MessagesFragment extends ActionBarFragment implements RestReceiverInterface {

    private MainActivity ma;
    private RelativeLayout loading;
    private TopicsAdapter messagesAdapter;
    private RecyclerView messagesList;
    private TextView noMessages;
    private View myView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_message, container, false);
        ma = (MainActivity)getActivity();

        ma.setTitle("#Messages");

        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar colour.
        if(Build.VERSION.SDK_INT >= 21) {
            Window window = ma.getWindow();
            window.setStatusBarColor(Color.rgb(0, 0, 0));
        }

        myView = view;

        initFields();
        new RestController(ma.rest(), this).getTopics();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregisters the receiver added in notifySuccess, tying its lifetime to this fragment's
        // view.
        LocalBroadcastManager.getInstance(ma).unregisterReceiver(messagesReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The marker is a static shared by the app, so whichever screen writes it last decides its
        // value.
        Someone.activeScreen = Screen.TOPIC;
    }

    @Override
    public void onPause() {
        super.onPause();
        Someone.activeScreen = Screen.NON_MESSAGE;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * No text or font is set here. notifyFail applies the font when it reveals noMessages.
     */
    private void initFields() {
        loading = myView.findViewById(R.id.loading);
        messagesList = myView.findViewById(R.id.messagesList);
        noMessages = myView.findViewById(R.id.noMessages);
    }

    @Override
    public void notifySuccess(Object object) {
        if (object instanceof List) {
            // The cast is unchecked, so the elements are assumed to be Message. A reply that is
            // not a List leaves the loading overlay up and registers no receiver.
            final List<Message> messages = (List<Message>) object;
            messagesAdapter = new TopicsAdapter(messages);
            messagesList.setLayoutManager(new LinearLayoutManager(ma, LinearLayoutManager.VERTICAL, false));
            messagesList.setAdapter(messagesAdapter);
            messagesList.addOnItemTouchListener(new RecyclerItemClickListener(ma, messagesList, new RecyclerItemClickListener.OnItemClickListener() {
                @Override public void onItemClick(View view, int position) {
                    // The item is marked read in the adapter before the conversation opens. The
                    // conversation is keyed by the other participant's profile id, not by the
                    // message.
                    messagesAdapter.setItemRead(position);
                    Navigation.openTargetActivityForResult(ma, ConversationActivity.class, messages.get(position).getInterlocutorProfile().getId(),
                            RequestCode.MESSAGES);
                }
                @Override public void onLongItemClick(View view, int position) {
                }
            }));
            // Registration waits until messagesAdapter exists, because onReceive calls it
            // directly. Registering earlier could deliver a message to a null adapter. A reply
            // that comes after onDestroyView registers nothing, since nothing would unregister it.
            if (getView() != null)
                LocalBroadcastManager.getInstance(ma).registerReceiver(messagesReceiver, new IntentFilter("messageReceiver"));
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyError(String message) {
        Toast.makeText(ma, message, Toast.LENGTH_LONG).show();
        loading.setVisibility(View.GONE);
    }

    @Override
    public void notifyFail(ResponseStatus outcome) {
        // Only a failure status shows the empty-state view. A successful empty list just shows an
        // empty list.
        noMessages.setVisibility(View.VISIBLE);
        Typeface custom_font = Typeface.createFromAsset(ma.getAssets(), "adam.ttf");
        noMessages.setTypeface(custom_font);
        loading.setVisibility(View.GONE);
    }

    /**
     * Reads the Serializable "message" extra from a "messageReceiver" broadcast and passes it to
     * the adapter's notifyNewMessage.
     */
    private BroadcastReceiver messagesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Message message = (Message)intent.getSerializableExtra("message");
            messagesAdapter.notifyNewMessage(message);
        }
    };

}
