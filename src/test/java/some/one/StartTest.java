package some.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.prelogin.logging.LoginActivity;
import some.one.screens.prelogin.splash.SplashActivity;

/** Job 1: the start signs in by the device token, or goes to login, or asks for an update. */
public class StartTest extends AppTestBase {

    @Test
    public void knownTokenOpensMainWithForwardedTarget() throws Exception {
        addProfile("Anna", "Portugal", deviceToken());
        startApp();
        MainActivity main = next(MainActivity.class);
        assertEquals("Anna", Someone.me.getShortNickname());
        assertTrue(main.findViewById(R.id.drawer_layout) != null);
    }

    @Test
    public void unknownTokenOpensLogin() {
        startApp();
        next(LoginActivity.class);
    }

    @Test
    public void outdatedVersionShowsThePromptThatOpensTheStore() {
        backend.stop();
        backend = BackendServer.start(0, 1000);
        System.setProperty("backend.url", backend.url());
        SplashActivity splash = startApp();
        TextView outdated = splash.findViewById(R.id.outdated);
        waitFor("the outdated prompt", () -> outdated.getVisibility() == View.VISIBLE);
        outdated.performClick();
        assertEquals("market://details?id=some.one",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString());
    }
}
