package some.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.login.LoginManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.BackendServer;
import some.one.backend.MessagingService;
import some.one.backend.RestInterface;
import some.one.backend.RetrofitModule;
import some.one.model.Credential;
import some.one.model.Profile;
import some.one.model.enums.CredentialType;
import some.one.model.enums.Gender;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.postlogin.profile.ProfileActivity;
import some.one.screens.prelogin.logging.LoginActivity;
import some.one.screens.prelogin.splash.SplashActivity;
import some.one.tools.Encrypt;

/**
 * Each test gets a fresh backend replacement on a free port, with the app pointed at it, and
 * starts the app as a user would: from SplashActivity, following each screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected BackendServer backend;
    /** The app's own client, for putting what other users did on the backend. */
    protected RestInterface rest;

    @Before
    public void startBackend() throws Exception {
        // A new process each test: no receivers of the screens of earlier tests.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        backend = BackendServer.start(0, 0);
        System.setProperty("backend.url", backend.url());
        System.setProperty("media.url", backend.mediaUrl());
        System.clearProperty("facebook.account");
        Someone.me = null;
        Someone.activeScreen = null;
        LoginManager.getInstance().logOut();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        rest = new RetrofitModule().getRestInterface();
    }

    @After
    public void stopBackend() {
        // Photos still loading would land in this test's screens during the next test.
        ImageLoader.getInstance().stop();
        backend.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The backend answers on OkHttp's threads and Retrofit posts the answer to the main looper, so
     * the looper is run until the condition holds.
     */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("Timed out waiting for " + what);
            SystemClock.sleep(0);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Waits for the app to start the expected screen and starts it as Android would. System
     * requests without a screen of the app, such as a permission request, are passed over.
     */
    protected static <T extends Activity> T next(Class<T> expected) {
        Intent[] started = new Intent[1];
        waitFor("the start of " + expected.getSimpleName(), () -> {
            do started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (started[0] != null && started[0].getComponent() == null);
            return started[0] != null;
        });
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Forgets the screens started so far, such as the main screen's location permission request. */
    protected static void forgetStartedScreens() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // next() takes the newest first, so a left one would stand in for a later screen
        }
    }

    protected static SplashActivity startApp() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** The login screen as a user reaches it: the start, then a tap on the intro. */
    protected static LoginActivity loginScreen() {
        startApp();
        LoginActivity login = next(LoginActivity.class);
        login.findViewById(R.id.bg).performClick();
        idle();
        return login;
    }

    protected static String deviceToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    /** A profile on the backend as registration makes it, signed in with password "secret". */
    protected Profile addProfile(String nickname, String country, String token) throws IOException {
        Profile profile = new Profile(nickname, country, "photo.jpg", Gender.FEMALE, "", 25, token);
        profile.addCredential(new Credential(CredentialType.LOCAL, nickname.toLowerCase(), Encrypt.md5("secret")));
        return rest.addProfile(profile).execute().body().getProfile();
    }

    /** Registers a profile with this device's token, so the start signs it in. */
    protected MainActivity signedIn(String nickname, String country) throws IOException {
        addProfile(nickname, country, deviceToken());
        startApp();
        return next(MainActivity.class);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The title of the latest custom toast (Tools.createCustomToast / createNotificationToast). */
    protected static String customToastTitle() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.title)).getText().toString();
    }

    /** A push as Firebase hands it to the app's MessagingService. */
    protected static void push(Map<String, String> data, String title, String body) {
        Robolectric.setupService(MessagingService.class).onMessageReceived(new RemoteMessage(data, title, body));
        idle();
    }

    /** A picked image: a size x size PNG in the cache dir. */
    protected static Uri png(int size) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked" + size + ".png");
        ImageIO.write(new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    /** A finger's tap on the row at that position, as RecyclerItemClickListener sees it. */
    protected static void tapRow(RecyclerView list, int position) {
        idle();
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /**
     * Waits until the view shows the uploaded size x size picture that the media host serves, as
     * a bitmap that the image loader may have sampled down by a power of two to fit the view.
     */
    protected static void showsUploaded(String what, ImageView view, int size) {
        waitFor(what, () -> {
            if (!(view.getDrawable() instanceof BitmapDrawable)) return false;
            Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
            int sample = size / shown.getWidth();
            return shown.getWidth() * sample == size && shown.getHeight() * sample == size && Integer.bitCount(sample) == 1;
        });
    }

    /** A tap on that drawer entry of the main screen. */
    protected static void openFromDrawer(MainActivity main, int item) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** Opens that grid or list of the main screen from the drawer: the list, once loaded. */
    protected static RecyclerView grid(MainActivity main, int entry, int list) {
        openFromDrawer(main, entry);
        RecyclerView grid = main.findViewById(list);
        waitFor("the grid", () -> grid.getAdapter() != null);
        return grid;
    }

    /** The profile screen that a tap on that row of a grid or profile list opens, once it shows its buttons or closes. */
    protected static ProfileActivity openProfile(RecyclerView list, int position) {
        tapRow(list, position);
        ProfileActivity profile = next(ProfileActivity.class);
        waitFor("the profile", () -> profile.isFinishing() || profile.findViewById(R.id.buttons) != null
                && ((RecyclerView) profile.findViewById(R.id.buttons)).getAdapter().getItemCount() > 0);
        return profile;
    }

    /** The fragment that the main screen shows in frame_container. */
    protected static Fragment shownFragment(MainActivity main) {
        idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    /** The text of a view in the list's row at that position. */
    protected static String rowText(RecyclerView list, int position, int view) {
        idle();
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(view)).getText().toString();
    }
}
