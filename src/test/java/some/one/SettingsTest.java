/*
 * Signs a profile in, opens Settings from the main menu and taps its preference rows by position:
 * 0 is the location switch, 1 is About and 2 is Delete account. openSettings sets the settings
 * field that tap reads, so it must run first in every test. The outcomes are checked on the
 * backend: the profile's stored locations, whether the profile still exists, and the refusal that
 * follows once a credential login moves the profile's token to another device.
 */
package some.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.preference.PreferenceFragment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import some.one.model.Credential;
import some.one.model.Location;
import some.one.model.enums.CredentialType;
import some.one.model.enums.Url;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.postlogin.settings.SettingsActivity;
import some.one.screens.postlogin.settings.about.AboutActivity;
import some.one.screens.postlogin.settings.account.DeleteAccountActivity;
import some.one.screens.prelogin.logging.LoginActivity;
import some.one.tools.Encrypt;
import some.one.tools.Preferences;

/** Settings, About and Delete account (with the backend's token check). */
public class SettingsTest extends AppTestBase {

    private SettingsActivity settings;

    private MainActivity openSettings() throws Exception {
        MainActivity main = signedIn("Anna", "Portugal");
        shadowOf(main).clickMenuItem(R.id.action_setting);
        settings = next(SettingsActivity.class);
        forgetStartedScreens();
        return main;
    }

    /** A tap on the settings row at that position. */
    private void tap(int position) {
        idle();
        // PreferenceFragment shows its rows in a ListView with id android.R.id.list. getChildAt
        // counts only the children that are currently laid out, so position equals the child index
        // only while the list is not scrolled.
        ListView rows = ((PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content))
                .getView().findViewById(android.R.id.list);
        rows.performItemClick(rows.getChildAt(position), position, rows.getItemIdAtPosition(position));
        idle();
    }

    @Test
    public void locationSwitchOffRemovesTheLocations() throws Exception {
        MainActivity main = openSettings();
        Location here = new Location(38.72, -9.14);
        here.setProfile(Someone.me);
        // Stores one location first so the switch has something to remove; the backend's
        // location/update appends it to the profile's locations array.
        rest.updateLocation(here).execute();
        tap(0);
        assertFalse(new Preferences(settings).getBoolean("pref_location"));
        // Robolectric does not deliver activity results by itself, so the settings result is
        // handed to MainActivity by hand. The wait then checks the stored array, which the
        // backend's location/remove endpoint replaces with an empty one.
        shadowOf(main).receiveResult(settings.getIntent(), Activity.RESULT_CANCELED, null);
        waitFor("the locations removed", () -> backend.profile(Someone.me.getId()).getAsJsonArray("locations").size() == 0);
    }

    @Test
    public void aboutShowsVersionNameAndTwoPhotos() throws Exception {
        openSettings();
        tap(1);
        AboutActivity about = next(AboutActivity.class);
        assertEquals("1.2", ((TextView) about.findViewById(R.id.subtitle)).getText().toString());
        assertFalse(about.getSupportActionBar().isShowing());
        // getLoadingUriForView gives the URI the loader was asked for; startsWith allows for
        // anything added after the file name.
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) about.findViewById(R.id.jk)).startsWith(Url.PHOTOS + "jk.png"));
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) about.findViewById(R.id.mk)).startsWith(Url.PHOTOS + "mk.png"));
    }

    @Test
    public void deleteAccountRemovesTheProfileAndLogsOut() throws Exception {
        openSettings();
        tap(2);
        DeleteAccountActivity delete = next(DeleteAccountActivity.class);
        // The id is kept before the click so the check below does not depend on Someone.me after
        // the sign-out.
        long id = Someone.me.getId();
        delete.findViewById(R.id.save).performClick();
        next(LoginActivity.class);
        // backend.profile answers null only after profile/{id}/remove/{token} has matched the
        // stored token and dropped the profile together with its relations, visits and messages.
        assertNull(backend.profile(id));
        assertEquals("Session expired. Please sign in again", toast());
    }

    @Test
    public void deleteAccountIsRefusedWhenAnotherDeviceHoldsTheToken() throws Exception {
        openSettings();
        tap(2);
        DeleteAccountActivity delete = next(DeleteAccountActivity.class);
        // Logging in with the same credential under the token "other-device" makes the backend
        // store that token on this profile. The app's own token then no longer matches, and the
        // remove endpoint answers not_found.
        rest.getProfileByCredentials("other-device", new Credential(CredentialType.LOCAL, "anna", Encrypt.md5("secret"))).execute();
        delete.findViewById(R.id.save).performClick();
        String refused = "Error occurred. Please sign in again and try to delete again.";
        waitFor("the refusal", () -> refused.equals(toast()));
        assertNotNull(backend.profile(Someone.me.getId()));
        // No screen may start after the refusal, so the user stays on the delete screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
