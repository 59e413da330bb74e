/*
 * Drives the signed-in main screen: profiles and their data are written over the REST client, the
 * app is started or signed in, and the assertions read views, started activities and the backend's
 * stored profile. One test checks how Home renders the own profile and that the device token
 * reaches the backend. Another walks drawer entries, tiles and the settings menu, and the last
 * checks that Back returns to Home before finishing.
 */
package some.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import some.one.model.LanguageAbility;
import some.one.model.Photo;
import some.one.model.Profile;
import some.one.model.Property;
import some.one.model.enums.LanguageType;
import some.one.model.enums.PropertyType;
import some.one.model.enums.RequestCode;
import some.one.screens.postlogin.game.GameActivity;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.postlogin.main.fragments.FriendsFragment;
import some.one.screens.postlogin.main.fragments.HomeFragment;
import some.one.screens.postlogin.main.fragments.InvitationsFragment;
import some.one.screens.postlogin.main.fragments.MessagesFragment;
import some.one.screens.postlogin.main.fragments.TasksFragment;
import some.one.screens.postlogin.main.fragments.VisitsFragment;
import some.one.screens.postlogin.map.MapActivity;
import some.one.screens.postlogin.settings.SettingsActivity;
import some.one.tools.Encrypt;

/** The main screen's Home with its tiles, drawer, settings menu, token and online updates, and Back. */
public class MainTest extends AppTestBase {

    /**
     * Pops the next activity start recorded on the application's shadow and returns its class
     * name, so each call reads the oldest start not yet read. With nothing started,
     * getNextStartedActivity gives null and the call throws.
     */
    private static String started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeShowsTheOwnProfileAndTheTokenReachesTheBackend() throws Exception {
        // The profile is created with this device's token, and the assertions below show that the
        // app started later signs in as it.
        Profile anna = addProfile("Anna", "Portugal", deviceToken());
        // Property values are stored Base64-encoded and shown decoded. The REQUESTS value is a
        // single space, and the row count below shows that it gets no row.
        rest.updateProperties(anna.getId(), new HashSet<>(Arrays.asList(
                new Property(PropertyType.DESCRIPTION, Encrypt.toBase64("Hello there")),
                new Property(PropertyType.HOBBIES, Encrypt.toBase64("Chess")),
                new Property(PropertyType.REQUESTS, Encrypt.toBase64(" "))))).execute();
        rest.updateLanguages(anna.getId(), Collections.singleton(new LanguageAbility(LanguageType.SPOKEN, "English", 3))).execute();
        // One photo at priority 2 is expected to give the pager below two pages.
        rest.updatePhoto(anna.getId(), new Photo(2, "beach.jpg")).execute();
        startApp();
        waitFor("the sign-in", () -> Someone.me != null);
        // The token is overwritten with "stale" only after sign-in has finished, so the final wait
        // passes only if the main screen itself sends the device token again.
        rest.updateTokenId("stale", anna.getId()).execute();
        MainActivity main = next(MainActivity.class);

        assertTrue(shownFragment(main) instanceof HomeFragment);
        assertEquals("Anna, 25", ((TextView) main.findViewById(R.id.nickname)).getText().toString());
        assertEquals("Portugal", ((TextView) main.findViewById(R.id.location)).getText().toString());
        // The flag is checked by the drawable resource it was created from, Portugal giving
        // R.drawable.portugal.
        assertEquals(R.drawable.portugal, shadowOf(((ImageView) main.findViewById(R.id.flag)).getDrawable()).getCreatedFromResId());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        // With two pages, the right-hand arrow must be visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.right).getVisibility());
        RecyclerView descriptions = main.findViewById(R.id.descriptionList);
        // Three rows: the description, the hobbies, and one line for the languages. The blank
        // requests value adds none.
        assertEquals(3, descriptions.getAdapter().getItemCount());
        assertEquals("Hello there", rowText(descriptions, 0, R.id.value));
        assertEquals("Chess", rowText(descriptions, 1, R.id.value));
        assertEquals("I speak english (advanced),", rowText(descriptions, 2, R.id.value));
        // The backend is updated asynchronously, so the test polls until the stored tokenId equals
        // this device's token.
        waitFor("the token on the backend", () -> deviceToken().equals(backend.profile(anna.getId()).get("tokenId").getAsString()));
    }

    @Test
    public void drawerTilesAndSettingsOpenTheirScreens() throws Exception {
        MainActivity main = signedIn("Anna", "Portugal");
        long id = Someone.me.getId();
        // Pauses before reading the baseline lastActive, so writes that follow sign-in have time
        // to land first.
        Thread.sleep(300);
        long active = backend.profile(id).get("lastActive").getAsLong();
        // A few more milliseconds keep any later timestamp from equalling the baseline, since the
        // wait below needs it to be strictly greater.
        Thread.sleep(5);
        openFromDrawer(main, R.id.nav_friends);
        assertTrue(shownFragment(main) instanceof FriendsFragment);
        // Switching to Friends must raise lastActive on the backend.
        waitFor("the online update", () -> backend.profile(id).get("lastActive").getAsLong() > active);
        openFromDrawer(main, R.id.nav_invitations);
        assertTrue(shownFragment(main) instanceof InvitationsFragment);
        openFromDrawer(main, R.id.nav_messages);
        assertTrue(shownFragment(main) instanceof MessagesFragment);
        openFromDrawer(main, R.id.nav_visits);
        assertTrue(shownFragment(main) instanceof VisitsFragment);
        openFromDrawer(main, R.id.nav_profile);
        assertTrue(shownFragment(main) instanceof HomeFragment);
        // The game tile starts GameActivity, while the tasks tile only swaps the fragment.
        // started() reads these starts in order.
        main.findViewById(R.id.gameLayout).performClick();
        assertEquals(GameActivity.class.getName(), started());
        main.findViewById(R.id.tasksLayout).performClick();
        assertTrue(shownFragment(main) instanceof TasksFragment);
        // The game drawer entry and the game tile lead to the same activity.
        openFromDrawer(main, R.id.nav_game);
        assertEquals(GameActivity.class.getName(), started());
        openFromDrawer(main, R.id.nav_map);
        assertEquals(MapActivity.class.getName(), started());

        ShadowActivity shadow = shadowOf(main);
        // Settings opens for a result, with RequestCode.SETTINGS as the request code the main
        // screen can match when it returns.
        shadow.clickMenuItem(R.id.action_setting);
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(RequestCode.SETTINGS.getCode(), settings.requestCode);
    }

    @Test
    public void backGoesHomeBeforeLeaving() throws Exception {
        MainActivity main = signedIn("Anna", "Portugal");
        openFromDrawer(main, R.id.nav_visits);
        // The first Back from a fragment other than Home returns to Home and keeps the activity.
        // Only Back on Home finishes it.
        main.onBackPressed();
        assertTrue(shownFragment(main) instanceof HomeFragment);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
