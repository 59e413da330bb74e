/*
 * Checks the map screen's markers. The signed-in profile and one other profile get locations over
 * the REST client, and a third profile gets none. Exactly one marker, for the other located
 * profile, must appear, and tapping it opens that profile's screen.
 */
package some.one;

import static org.junit.Assert.assertEquals;

import android.support.design.widget.NavigationView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

import some.one.model.Location;
import some.one.model.Profile;
import some.one.screens.postlogin.map.MapActivity;
import some.one.screens.postlogin.profile.ProfileActivity;

/** The map's markers of other profiles' locations; a tap opens that profile. */
public class MapTest extends AppTestBase {

    /**
     * Builds a Location for the coordinates, attaches the owning profile, and stores it on the
     * backend, waiting for the call to finish.
     */
    private void locate(Profile profile, double latitude, double longitude) throws Exception {
        Location location = new Location(latitude, longitude);
        location.setProfile(profile);
        rest.updateLocation(location).execute();
    }

    @Test
    public void markersOpenTheirProfiles() throws Exception {
        NavigationView drawer = signedIn("Anna", "Portugal").findViewById(R.id.nav_view);
        locate(Someone.me, 38.72, -9.14);
        Profile bob = addProfile("Bob", "Spain", "bobs-device");
        locate(bob, 40.41, -3.70);
        addProfile("Cid", "Spain", "cids-device");
        drawer.getMenu().performIdentifierAction(R.id.nav_map, 0);
        MapActivity map = next(MapActivity.class);
        // Each marker is read as a child TextView of the map fragment's view, labelled with the
        // nickname.
        ViewGroup markers = (ViewGroup) map.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        waitFor("the markers", () -> markers.getChildCount() > 0);
        assertEquals(1, markers.getChildCount());
        TextView marker = (TextView) markers.getChildAt(0);
        assertEquals("Bob", marker.getText().toString());
        marker.performClick();
        assertEquals(bob.getId().longValue(), next(ProfileActivity.class).getIntent().getLongExtra("targetId", 0));
    }
}
