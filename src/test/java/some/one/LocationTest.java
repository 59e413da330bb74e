/*
 * Checks that a granted GPS position is sent to the backend and shown on Home with a matching
 * flag, and that a later fix at 0,0 puts the profile country back. It also checks that returning
 * from settings does not add a second GPS listener, and that turning the location preference off
 * deletes stored locations. Positions are fed through Robolectric's ShadowLocationManager, and
 * permissions are granted on the shadow application. The backend's stored locations are read back
 * as JSON.
 */
package some.one;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import some.one.model.Location;
import some.one.model.Profile;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.postlogin.settings.SettingsActivity;

/** The device position reaches the backend and Home, or is removed when sharing is off. */
public class LocationTest extends AppTestBase {

    /**
     * Builds a GPS fix stamped with the current time, with latitude and longitude in degrees.
     */
    private static android.location.Location position(double latitude, double longitude) {
        android.location.Location position = new android.location.Location(LocationManager.GPS_PROVIDER);
        position.setLatitude(latitude);
        position.setLongitude(longitude);
        position.setTime(System.currentTimeMillis());
        return position;
    }

    private static String homeLocation(MainActivity main) {
        return ((TextView) main.findViewById(R.id.location)).getText().toString();
    }

    private static int homeFlag(MainActivity main) {
        // The flag is compared by the drawable resource Robolectric records it was created from.
        return shadowOf(((ImageView) main.findViewById(R.id.flag)).getDrawable()).getCreatedFromResId();
    }

    private int backendLocations(long id) {
        return backend.profile(id).getAsJsonArray("locations").size();
    }

    @Test
    public void grantedPositionGoesToBackendAndHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // The last known fix is set before sign-in so it is already there when the permission
        // arrives.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, position(38.72, -9.14));
        MainActivity main = signedIn("Anna", "Poland");
        long id = Someone.me.getId();
        // Sign-in asks for fine location first, and until it is granted Home shows the profile's
        // country.
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals("Poland", homeLocation(main));

        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        // Robolectric shows no permission dialog, so the grant is delivered to the activity by
        // hand.
        main.onRequestPermissionsResult(6546, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        waitFor("Lisbon on Home", () -> homeLocation(main).equals("Lisbon, Portugal"));
        assertEquals(R.drawable.portugal, homeFlag(main));
        // The backend stores the city resolved from 38.72, -9.14 as the first location entry.
        assertEquals("Lisbon", backend.profile(id).getAsJsonArray("locations").get(0).getAsJsonObject().get("city").getAsString());
        // Switching to another drawer screen and back checks that the location survives the round
        // trip.
        openFromDrawer(main, R.id.nav_friends);
        openFromDrawer(main, R.id.nav_profile);
        assertEquals("Lisbon, Portugal", homeLocation(main));

        // The new fix reaches the registered listener and adds a second location entry on the
        // backend.
        gps.simulateLocation(position(0, 0));
        waitFor("the fresh position on the backend", () -> backendLocations(id) == 2);
        waitFor("the country on Home", () -> homeLocation(main).equals("Poland"));
        assertEquals(R.drawable.poland, homeFlag(main));
        openFromDrawer(main, R.id.nav_friends);
        openFromDrawer(main, R.id.nav_profile);
        assertEquals("Poland", homeLocation(main));
    }

    @Test
    public void returnFromSettingsLeavesOneRequestForAFix() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowLocationManager gps = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        MainActivity main = signedIn("Anna", "Poland");
        // With permission granted before sign-in, exactly one GPS listener gets registered.
        waitFor("the request for a fix", () -> gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size() == 1);
        shadowOf(main).clickMenuItem(R.id.action_setting);
        // A cancelled result from settings comes back, and the listener count afterwards must
        // still be one.
        shadowOf(main).receiveResult(next(SettingsActivity.class).getIntent(), Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(1, gps.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void sharingOffRemovesTheLocations() throws Exception {
        Profile anna = addProfile("Anna", "Poland", deviceToken());
        Location lisbon = new Location(38.72, -9.14);
        lisbon.setProfile(anna);
        // A location is stored before the app starts, so there is something for the sharing-off
        // path to remove.
        rest.updateLocation(lisbon).execute();
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the preference synchronously, so the value is in place before startApp
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("pref_location", false).commit();
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        startApp();
        MainActivity main = next(MainActivity.class);
        waitFor("the locations removed", () -> backendLocations(anna.getId()) == 0);
        // With the locations gone, Home shows the profile's country rather than a city.
        assertEquals("Poland", homeLocation(main));
    }
}
