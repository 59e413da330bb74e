// Stand-in for the Facebook SDK's AppEventsLogger: app events are not reported anywhere, so
// activateApp (called with the Application or an Activity) does nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    public static void activateApp(Context context) {
    }
}
