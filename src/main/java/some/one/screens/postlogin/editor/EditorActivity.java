/*
 * Hosts one profile editor screen, picked by the serializable "mode" extra. onCreate reads that
 * EditorMode, places a new instance of the fragment class it names into frame_container, and
 * registers the local toast receiver that onDestroy unregisters. Fragments get typefaces through
 * getFont and reach the activity's rest field. Each attach also sends an online update for the
 * logged-in user, and the empty callbacks below drop its reply.
 */
package some.one.screens.postlogin.editor;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;

import some.one.R;
import some.one.Someone;
import some.one.backend.RestController;
import some.one.model.enums.EditorMode;
import some.one.model.enums.Font;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.screens.rest.RestAppCompatActivity;
import some.one.tools.Fonts;
import some.one.tools.Notifications;

public class EditorActivity extends RestAppCompatActivity implements RestReceiverInterface {

    private EditorMode mode;
    private Fonts fonts;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // Fonts is built before the fragment is attached, because fragments such as the languages
        // editor call getFont while building their views.
        fonts = new Fonts(this);
        // mode must be set before attachFragment runs. A missing extra leaves it null, and
        // mode.getRelatedClass() then throws.
        mode = (EditorMode) getIntent().getSerializableExtra("mode");
        attachFragment();
        registerBroadcasts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(Notifications.getToastBroadcastReceiver(this));
    }

    public void registerBroadcasts() {
        LocalBroadcastManager.getInstance(this).registerReceiver(Notifications.getToastBroadcastReceiver(this), new IntentFilter(Notifications.TOAST));
    }

    public Typeface getFont(Font font){
        return fonts.getFont(font);
    }

    public void attachFragment(){
        // Fragment.instantiate creates the class by reflection from its name, so the related class
        // must be a Fragment subclass with a public no-argument constructor.
        Fragment fragment = Fragment.instantiate(this, mode.getRelatedClass().getName());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        ft.replace(R.id.frame_container, fragment).commit();
        // The reply comes back to this activity's empty callbacks.
        new RestController(rest, this).updateOnline(Someone.me.getId());
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void notifySuccess(Object object) {

    }

    @Override
    public void notifyError(String message) {

    }

    @Override
    public void notifyFail(ResponseStatus responseStatus) {

    }
}
