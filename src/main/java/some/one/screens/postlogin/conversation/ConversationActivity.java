package some.one.screens.postlogin.conversation;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;

import some.one.R;
import some.one.Someone;
import some.one.backend.RestController;
import some.one.model.Topic;
import some.one.model.enums.ResponseStatus;
import some.one.model.enums.Screen;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.screens.rest.RestAppCompatActivity;
import some.one.tools.Notifications;

/**
 * Hosts a single ConversationFragment for the profile passed as the "targetId" extra; the fragment
 * drives the screen and this class supplies the topic, target id and broadcast registration.
 */
public class ConversationActivity extends RestAppCompatActivity implements RestReceiverInterface {

    private Topic topic;
    /**
     * Stays 0 when the intent carries no "targetId" extra.
     */
    private long targetProfileId;

    private ConversationFragment topicFragment;


    // activity creation
    protected void onCreate(Bundle savedInstanceState) {
        // initFields must run before attachFragment, and topicFragment must exist before onDestroy
        // reads its receivers.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // gets the id of the user to be talked to
        targetProfileId = this.getIntent().getLongExtra("targetId", 0);
        // gets an instance of the messageFragment
        initFields();
        // initializes/attached the messageFragment and updates the online status
        attachFragment(topicFragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // disables broadcast receivers that are watching for messages or messages read on this profile
        LocalBroadcastManager.getInstance(this).unregisterReceiver(topicFragment.messagesReceiver);
        // The fragment registers these only after its topic loads; LocalBroadcastManager ignores a
        // receiver that was never registered.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(topicFragment.messagesReadReceiver);
        // turns off the broadcast receiver for this screen's toasts
        LocalBroadcastManager.getInstance(this).unregisterReceiver(Notifications.getToastBroadcastReceiver(this));
    }

    public void onResume() {
        // this is a global variable that is used to track where the user is on the app to handle messages coming in while in adequate places
        // here, he is on a message screen
        super.onResume();
        // Set here and reset in onPause, so MESSAGE holds only while this activity is in the
        // foreground.
        Someone.activeScreen = Screen.MESSAGE;
    }

    public void onPause() {
        // here, he isn't on a message screen
        super.onPause();
        Someone.activeScreen = Screen.NON_MESSAGE;
    }

    /**
     * initializes the messageFragment
     */
    public void initFields() {
        topicFragment = new ConversationFragment();
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    /**
     * attaches/replaces the messageFragment to the middle of the activity
     *
     * @param fragment the messageFragment I want to attach
     */
    public void attachFragment(Fragment fragment) {
        Bundle bundle = new Bundle();

        fragment.setArguments(bundle);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        // commit() only schedules the replace, so the fragment's view and its getTopic request
        // come after this method returns.
        fragmentTransaction.replace(R.id.frame_container, fragment).commit();
        // sets the global variable for tracking the user location to message as this page is a messaging screen
        Someone.activeScreen = Screen.MESSAGE;

        updateOnline();
    }

    /**
     * updates the logged user's online status
     */
    public void updateOnline() {
        // Someone.me must already be set; the reply goes to this activity's empty callbacks.
        new RestController(rest, this).updateOnline(Someone.me.getId());
    }

    /**
     * activates broadcast receivers for incoming messages, when a listed message was read and for this screen's toasts
     */
    public void registerBroadcasts() {
        // Called by the fragment once its topic has loaded; the action strings must match the ones
        // the senders of these broadcasts use.
        LocalBroadcastManager.getInstance(this).registerReceiver(topicFragment.messagesReceiver, new IntentFilter("messageReceiver"));
        LocalBroadcastManager.getInstance(this).registerReceiver(topicFragment.messagesReadReceiver, new IntentFilter("messageReadReceiver"));
        LocalBroadcastManager.getInstance(this).registerReceiver(Notifications.getToastBroadcastReceiver(this), new IntentFilter(Notifications.TOAST));
    }

    public Topic getTopic() {
        return topic;
    }

    /**
     * Boxed, so callers compare ids with Long.equals; an id held as another boxed type would never
     * be equal.
     */
    public Long getTargetProfileId() {
        return targetProfileId;
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Replies to updateOnline need no handling on this screen.
     */
    @Override
    public void notifySuccess(Object object) {

    }

    @Override
    public void notifyError(String error) {
    }

    @Override
    public void notifyFail(ResponseStatus status) {
    }
}
