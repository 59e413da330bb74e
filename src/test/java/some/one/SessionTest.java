/*
 * Drives the app under Robolectric against the in-memory backend and checks how a session ends or
 * recovers: logging out from the navigation drawer, pushing a refreshed device token to the
 * server, and opening a screen when no profile is signed in. Server-side effects are read through
 * backend.profile, which returns a fresh copy of the stored JSON on every call, so each check of
 * the token sees the current value.
 */
package some.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

import android.support.design.widget.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import some.one.backend.SomeoneFirebaseInstanceIDService;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.postlogin.settings.about.AboutActivity;
import some.one.screens.prelogin.logging.LoginActivity;
import some.one.screens.prelogin.splash.SplashActivity;

/** Logout from the drawer, token refresh and a lost session. */
public class SessionTest extends AppTestBase {

    /**
     * Throws a NullPointerException if the profile is gone, because backend.profile answers null
     * for an id it no longer holds.
     */
    private String tokenOnBackend() {
        return backend.profile(Someone.me.getId()).get("tokenId").getAsString();
    }

    @Test
    public void logoutFromTheDrawerSignsTheDeviceOut() throws Exception {
        NavigationView drawer = signedIn("Anna", "Portugal").findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        next(LoginActivity.class);
        assertEquals("Session expired. Please sign in again", toast());
        waitFor("the token reset", () -> tokenOnBackend().equals("none"));
        forgetStartedScreens();
        startApp();
        // The stored token is now "none", so the app lands on LoginActivity again rather than on
        // MainActivity.
        next(LoginActivity.class);
    }

    @Test
    public void refreshedTokenGoesToTheBackend() throws Exception {
        signedIn("Anna", "Portugal");
        String old = deviceToken();
        // Clearing the Firebase instance-id preferences makes the next deviceToken call produce a
        // new value, which assertNotEquals confirms before the service is run.
        RuntimeEnvironment.getApplication().getSharedPreferences("firebase_instance_id", 0).edit().clear().commit();
        String refreshed = deviceToken();
        assertNotEquals(old, refreshed);
        // The backend learns the new token only when this service's onTokenRefresh runs, so the
        // wait polls the stored tokenId until it equals the refreshed value.
        Robolectric.setupService(SomeoneFirebaseInstanceIDService.class).onTokenRefresh();
        waitFor("the refreshed token on the backend", () -> tokenOnBackend().equals(refreshed));
    }

    @Test
    public void lostSessionRestartsFromTheSplash() throws Exception {
        // A new process: the profile is known to the backend, but no screen of the app is alive.
        addProfile("Anna", "Portugal", deviceToken());
        // A deep screen opened with no live session has to route through the splash, which signs
        // in by the device token registered above and then reaches MainActivity.
        Robolectric.buildActivity(AboutActivity.class).setup();
        next(SplashActivity.class);
        next(MainActivity.class);
        assertNotNull(Someone.me);
    }

    @Test
    public void mainScreenWithoutProfileSignsOut() {
        // No profile was added or signed in, so MainActivity has no session and must fall back to
        // login with the expired-session toast.
        Robolectric.buildActivity(MainActivity.class).setup();
        next(LoginActivity.class);
        assertEquals("Session expired. Please sign in again", toast());
    }
}
