/*
 * Checks where SplashActivity leads: to MainActivity when the backend knows the device token, to
 * LoginActivity when it doesn't, and to an update prompt when the app's version code is below the
 * backend's minimum. For push extras it also checks which main tab is shown and which screen is
 * opened next, carrying the target id.
 */
package some.one;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;
import some.one.screens.postlogin.conversation.ConversationActivity;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.postlogin.main.fragments.HomeFragment;
import some.one.screens.postlogin.main.fragments.InvitationsFragment;
import some.one.screens.postlogin.profile.ProfileActivity;
import some.one.screens.prelogin.logging.LoginActivity;
import some.one.screens.prelogin.splash.SplashActivity;

/** The start signs in by the device token, or goes to login, or asks for an update. */
public class StartTest extends AppTestBase {

    @Test
    public void knownTokenOpensMainWithForwardedTarget() throws Exception {
        addProfile("Anna", "Portugal", deviceToken());
        // Each row holds a push type, the fragment MainActivity should show for it, and the
        // activity it should open next for the target.
        Object[][] pushes = {{"message", HomeFragment.class, ConversationActivity.class},
                {"like", InvitationsFragment.class, ProfileActivity.class},
                {"accepted_invitation", HomeFragment.class, ProfileActivity.class}};
        for (Object[] push : pushes) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                    .putExtra("type", (String) push[0]).putExtra("targetId", "42");
            Robolectric.buildActivity(SplashActivity.class, intent).setup();
            MainActivity main = next(MainActivity.class);
            assertEquals("Anna", Someone.me.getShortNickname());
            assertEquals(push[1], shownFragment(main).getClass());
            Intent target = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(((Class<?>) push[2]).getName(), target.getComponent().getClassName());
            assertEquals(42L, target.getLongExtra("targetId", 0));
        }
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
        // Clicking the prompt opens the store page for the app's package through a market: URI.
        assertEquals("market://details?id=some.one",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString());
    }
}
