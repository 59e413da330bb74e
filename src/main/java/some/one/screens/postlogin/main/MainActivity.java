/*
 * Runs the signed-in main screen: a navigation drawer plus one content frame, whose fragment
 * attachFragment swaps in response to drawer items, toolbar actions, results from started
 * activities and the launch intent's "type" extra. onCreate must build the views and preferences
 * first. With no current user it logs out and stops there. Otherwise it sends the messaging token,
 * checks location permission, opens the first fragment and registers two local broadcast
 * receivers, which onDestroy removes. LocationProvider pushes fixes into updateLocation, which
 * stores them on the current user and forwards them to a visible HomeFragment. isHomeFragment,
 * kept by attachFragment, decides whether Back leaves the activity or returns to home.
 */
package some.one.screens.postlogin.main;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import some.one.R;
import some.one.Someone;
import some.one.backend.RestController;
import some.one.backend.RestInterface;
import some.one.model.Location;
import some.one.model.enums.Font;
import some.one.model.enums.MenuItem;
import some.one.model.enums.RequestCode;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.LocationUpdateInterface;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.model.providers.LocationProvider;
import some.one.screens.postlogin.conversation.ConversationActivity;
import some.one.screens.postlogin.game.GameActivity;
import some.one.screens.postlogin.main.fragments.HomeFragment;
import some.one.screens.postlogin.map.MapActivity;
import some.one.screens.postlogin.profile.ProfileActivity;
import some.one.screens.postlogin.settings.SettingsActivity;
import some.one.screens.rest.RestAppCompatActivity;
import some.one.tools.Fonts;
import some.one.tools.Navigation;
import some.one.tools.Notifications;
import some.one.tools.Preferences;

public class MainActivity extends RestAppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, LocationUpdateInterface, RestReceiverInterface {
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private Fonts fontsController;
    private ActionBarDrawerToggle toggle;
    private LocationProvider locationProvider;
    /**
     * Matched in onRequestPermissionsResult; results for any other request code are ignored there.
     */
    private static final int LOCATION_PERMISSON_REQUEST_CODE = 6546;
    private Preferences preferences;
    /**
     * The launch intent's "type" extra, read once in onCreate; null when it is absent, which makes
     * openFirstFragment show HOME.
     */
    private String typeOfRequest;
    private RestController restController;
    /**
     * Starts true and is reset by every attachFragment call except GAME, so onBackPressed knows
     * whether the home fragment is on screen.
     */
    private boolean isHomeFragment = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        fontsController = new Fonts(this);
        typeOfRequest = getIntent().getStringExtra("type");
        // Must run before anything below: onBackPressed and onNavigationItemSelected need drawer,
        // and initLocationProvider reads preferences.
        initFields();

        // Passes this activity as the receiver, but notifySuccess, notifyError and notifyFail
        // below do nothing, so replies to these calls are dropped.
        restController = new RestController(rest, this);
        // With no current user, log out instead of sending the messaging token, and set up nothing
        // that needs the user.
        if (Someone.me == null) {
            Navigation.logout(this, restController);
            return;
        } else {
            restController.updateTokenId(FirebaseInstanceId.getInstance().getToken());
        }

        // The permission check comes before openFirstFragment, so when permission is already held
        // the provider exists before any fragment is attached.
        checkLocationPermisson();
        openFirstFragment();
        registerBroadcasts();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receivers added in registerBroadcasts, using the same Notifications getters
        // with the same arguments.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(Notifications.getUpdateTokenReceiver(restController));
        LocalBroadcastManager.getInstance(this).unregisterReceiver(Notifications.getToastBroadcastReceiver(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_menu, menu);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode and data are not checked, so any return from an activity started with a known
        // RequestCode, even a cancelled one, attaches that code's menu item.
        for (RequestCode code : RequestCode.values())
            if (code.getCode() == requestCode)
                attachFragment(code.getItem());
        // Returning from settings rebuilds the location provider so a changed "pref_location"
        // takes effect right away.
        if (RequestCode.SETTINGS.getCode() == requestCode)
            initLocationProvider();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then leaves the activity only from home, and otherwise
        // returns to home instead of leaving.
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else if (isHomeFragment)
            super.onBackPressed();
        else {
            attachFragment(MenuItem.HOME);
            isHomeFragment = true;
        }
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(android.view.MenuItem item) {
        // Handle navigation view item clicks here.
        switch (item.getItemId()) {
            // The profile entry shows HOME, map opens its own activity, and game opens an activity
            // through attachFragment; each branch then falls through to close the drawer.
            case R.id.nav_friends:
                attachFragment(MenuItem.FRIENDS);
                break;
            case R.id.nav_game:
                attachFragment(MenuItem.GAME);
                break;
            case R.id.nav_invitations:
                attachFragment(MenuItem.INVITATIONS);
                break;
            case R.id.nav_logout:
                Navigation.logout(this, restController);
                break;
            case R.id.nav_map:
                Navigation.openActivity(this, MapActivity.class);
                break;
            case R.id.nav_messages:
                attachFragment(MenuItem.MESSAGES);
                break;
            case R.id.nav_profile:
                attachFragment(MenuItem.HOME);
                break;
            case R.id.nav_visits:
                attachFragment(MenuItem.VISITS);
                break;
        }
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        switch (item.getItemId()) {
            // android.R.id.home is the up arrow enabled in onCreate; here it toggles the drawer
            // instead of navigating up.
            case android.R.id.home:
                processOpenDrawer();
                break;
            case R.id.action_notification:
                attachFragment(MenuItem.TASKS);
                break;
            case R.id.action_setting:
                Intent intent = new Intent(this, SettingsActivity.class);
                // Started for a result so that onActivityResult can reapply the location
                // preference when settings closes.
                startActivityForResult(intent, RequestCode.SETTINGS.getCode());
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case LOCATION_PERMISSON_REQUEST_CODE:
                // grantResults[0] is the answer for ACCESS_FINE_LOCATION, the first permission
                // requested. An empty array, as from an interrupted request, leaves the provider
                // unstarted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    initLocationProvider();
                break;
        }
    }

    private void initFields() {
        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);

        // The toggle links the drawer to the action bar; syncState makes the indicator match the
        // drawer's current open or closed state.
        toggle = new ActionBarDrawerToggle(
                this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // A null tint list keeps the menu icons in their own colours.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);
        preferences = new Preferences(this);
    }

    private void checkLocationPermisson() {
        // Asks only when neither fine nor coarse location is granted; holding either one goes
        // straight to initLocationProvider. Otherwise the answer arrives later in
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSON_REQUEST_CODE);
        else
            initLocationProvider();
    }

    private void initLocationProvider() {
        // A provider made earlier, e.g. before a return from settings, stops before the new one.
        if (locationProvider != null)
            locationProvider.disconnect();
        locationProvider = new LocationProvider(this);
        // With "pref_location" off, the provider is left unconnected, and the user's locations are
        // cleared both locally and on the server.
        if (preferences.getBoolean("pref_location"))
            locationProvider.connect();
        else {
            Someone.me.setLocations(new ArrayList<Location>());
            restController.removeLocation();
        }
    }

    public void openFirstFragment() {
        // Each known type picks a base fragment, then opens a profile or conversation screen for
        // the intent's "targetId", which defaults to 0. An unknown type attaches no fragment at
        // all.
        if (typeOfRequest != null) {
            switch (typeOfRequest) {
                case "like":
                    attachFragment(MenuItem.INVITATIONS);
                    Navigation.openTargetActivity(this, ProfileActivity.class, getIntent().getLongExtra("targetId", 0));
                    break;
                case "accepted_invitation":
                    attachFragment(MenuItem.HOME);
                    Navigation.openTargetActivity(this, ProfileActivity.class, getIntent().getLongExtra("targetId", 0));
                    break;
                case "message":
                    attachFragment(MenuItem.HOME);
                    Navigation.openTargetActivity(this, ConversationActivity.class, getIntent().getLongExtra("targetId", 0));
                    break;
            }
        } else
            attachFragment(MenuItem.HOME);
    }

    private void registerBroadcasts() {
        // One receiver handles Notifications.TOKEN and one handles Notifications.TOAST;
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(Notifications.getUpdateTokenReceiver(restController),
                new IntentFilter(Notifications.TOKEN));

        LocalBroadcastManager.getInstance(this).registerReceiver(Notifications.getToastBroadcastReceiver(this),
                new IntentFilter(Notifications.TOAST));
    }

    public void processOpenDrawer() {
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else
            drawer.openDrawer(GravityCompat.START);
    }

    public Typeface getFont(Font font) {
        return fontsController.getFont(font);
    }

    public void attachFragment(MenuItem menu) {
        // GAME opens its own activity, so the frame and isHomeFragment keep their current state.
        if (menu.equals(MenuItem.GAME)) {
            Navigation.openActivity(this, GameActivity.class);
        } else {
            isHomeFragment = menu.equals(MenuItem.HOME);
            // Each call builds a new fragment instance from the menu item's class, so the replaced
            // fragment's state is not reused.
            Fragment fragment = Fragment.instantiate(this, menu.getClazz().getName());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, fragment)
                    .commitAllowingStateLoss();
            // Every fragment switch reports the current user online with a new RestController, so
            // Someone.me must be non-null here.
            new RestController(rest, this).updateOnline(Someone.me.getId());
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void notifySuccess(Object object) {
        //not in use
    }

    @Override
    public void notifyError(String message) {
        //not in use
    }

    @Override
    public void notifyFail(ResponseStatus statusCode) {
        //not in use
    }

    @Override
    public void updateLocation(Location location) {
        // The newest location goes last, where Profile.getLastLocationString reads it. Only a
        // visible HomeFragment is notified.
        Someone.me.getLocations().add(location);
        // Looks up whatever fragment currently fills the frame; other fragment types ignore the
        // update.
        Fragment activeFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (activeFragment instanceof HomeFragment)
            ((HomeFragment) activeFragment).updateLocation(location);
    }

    @Override
    public RestInterface rest() {
        return rest;
    }


}
