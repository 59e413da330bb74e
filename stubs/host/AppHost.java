// The app's start here, with Robolectric standing in for the device (see the class comment).
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import some.one.screens.prelogin.splash.SplashActivity;

/**
 * The app's start here: Robolectric stands in for the device. Starts the backend replacement,
 * points the app at it, launches SplashActivity as the launcher would, starts the screen that
 * the app then opens, and prints which screen the app reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(Integer.getInteger("backend.port", 0), Integer.getInteger("backend.minimumVersion", 0));
        System.setProperty("backend.url", server.url());
        System.setProperty("media.url", server.mediaUrl());
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 20000; next == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(screen).getNextStartedActivity();
        }
        if (next != null) {
            Class<? extends Activity> reached = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(reached, next).setup().get();
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        server.stop();
    }
}
