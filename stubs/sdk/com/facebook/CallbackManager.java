// Stand-in for the Facebook SDK's CallbackManager: the screen's handle that sign-in callbacks
// are registered with (LoginManager.registerCallback). The stand-in sign-in answers by posting
// to the main looper and starts no activity, so no activity result is ever its own.
package com.facebook;

import android.content.Intent;

public class CallbackManager {

    private CallbackManager() {
    }

    /** Always false: the stand-in sign-in starts no activity whose result would come here. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class Factory {

        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
