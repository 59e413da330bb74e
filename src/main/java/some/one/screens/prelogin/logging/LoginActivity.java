/*
 * Runs sign-in: on create it shows IntroFragment in the single container, and attachLoginFragment
 * swaps in LoginFragment. Every activity result is forwarded to a Facebook CallbackManager created
 * once per activity, so the Facebook login flow gets its answer. The fragments read fonts and that
 * manager through the two getters.
 */
package some.one.screens.prelogin.logging;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;

import com.facebook.CallbackManager;

import some.one.R;
import some.one.model.enums.Font;
import some.one.screens.rest.RestActivity;
import some.one.tools.Fonts;

/**
 * Sign-in screen: shows IntroFragment first and LoginFragment once the intro is tapped. The
 * Facebook sign-in answers through this activity's CallbackManager.
 */
public class LoginActivity extends RestActivity {

    private Fonts fonts;
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        fonts = new Fonts(this);
        callbackManager = CallbackManager.Factory.create();
        attachFragment(new IntroFragment());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to both the superclass and the Facebook manager; without this call the
        // Facebook sign-in result would not reach its callbacks.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void attachLoginFragment() {
        attachFragment(new LoginFragment());
    }

    /**
     * Replace, not add: the container holds one fragment at a time, so the intro is removed when
     * the login fragment comes in.
     */
    private void attachFragment(Fragment fragment) {
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }

    public Typeface getFonts(Font font) {
        return fonts.getFont(font);
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }
}
