/*
 * Builds broadcast receivers. One turns an incoming intent's extras into a notification toast on
 * an activity, and the other sends the current Firebase token to the backend. Both go through
 * same, which keeps one live receiver per owner in a WeakHashMap. Calling a getter again for the
 * same activity or controller therefore returns the receiver already handed out.
 */
package some.one.tools;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import some.one.Tools;
import some.one.backend.RestController;

public class Notifications {

    public static final String TOAST = "toastReceiver";
    public static final String TOKEN = "tokenReceiver";

    /**
     * Keys are held weakly, so an entry goes once its owner is collected. The values are weak
     * references, so the map never keeps a receiver alive by itself.
     */
    private static Map<Object, WeakReference<BroadcastReceiver>> receivers = new WeakHashMap<>();

    /**
     * The receiver made earlier for the same owner while it is still in use, else the new one, so
     * a screen unregisters in onDestroy the receiver it registered.
     */
    private static BroadcastReceiver same(Object owner, BroadcastReceiver made) {
        WeakReference<BroadcastReceiver> earlier = receivers.get(owner);
        BroadcastReceiver receiver = earlier == null ? null : earlier.get();
        if (receiver != null) return receiver;
        // The new receiver is stored only when no earlier one is still reachable; otherwise it is
        // discarded unused.
        receivers.put(owner, new WeakReference<>(made));
        return made;
    }

    public static BroadcastReceiver getToastBroadcastReceiver(final Activity activity) {
        return same(activity, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String photo = intent.getStringExtra("photo");
                String nickname = intent.getStringExtra("nickname");
                String age = intent.getStringExtra("age");
                String city = intent.getStringExtra("city");
                String title = intent.getStringExtra("title");
                Tools.createNotificationToast(activity, title, photo, nickname, age, city);
            }
        });
    }

    public static BroadcastReceiver getUpdateTokenReceiver(final RestController restController) {
        return same(restController, new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The token is read twice, and nothing is sent while it is null.
            if(FirebaseInstanceId.getInstance().getToken() != null)
                restController.updateTokenId(FirebaseInstanceId.getInstance().getToken());
        }
    });
    }
}
