/*
 * When Firebase refreshes the instance-ID token, sends an in-app local broadcast with action
 * Notifications.TOKEN and no extras, so only receivers registered with this app's
 * LocalBroadcastManager get it.
 */
package some.one.backend;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceIdService;

import some.one.tools.Notifications;

public class SomeoneFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(Notifications.TOKEN);
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        broadcastManager.sendBroadcast(intent);
    }

}
