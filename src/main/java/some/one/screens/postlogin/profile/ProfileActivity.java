/*
 * Hosts a single ProfileFragment for the profile whose id arrives in the "targetId" intent extra.
 * It keeps that id and a Fonts helper for the fragment to read. While alive it registers a local
 * broadcast receiver for Notifications.TOAST.
 */
package some.one.screens.postlogin.profile;

import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;

import some.one.R;
import some.one.model.enums.Font;
import some.one.screens.rest.RestFragmentActivity;
import some.one.tools.Fonts;
import some.one.tools.Notifications;

public class ProfileActivity extends RestFragmentActivity
{
    private ProfileFragment profileFragment;
    private Fonts fonts;
    private long profileId;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // If the extra is missing the id defaults to 0, and the fragment then requests profile 0.
        profileId = getIntent().getLongExtra("targetId", 0);
        // initFields creates the fragment, so it must run before attachFragment.
        initFields();
        attachFragment(profileFragment);
        registerBroadcasts();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(Notifications.getToastBroadcastReceiver(this));
    }

    public void initFields()
    {
        fonts = new Fonts(this);
        profileFragment = new ProfileFragment();
    }

    /**
     * Delegates to the Fonts created in initFields, so it cannot be used before onCreate has run.
     */
    public Typeface getFont(final Font font)
    {
        return fonts.getFont(font);
    }

    public void registerBroadcasts()
    {
        LocalBroadcastManager.getInstance(this).registerReceiver(Notifications.getToastBroadcastReceiver(this), new IntentFilter(Notifications.TOAST));
    }

    public void attachFragment(final Fragment fragment)
    {
        // The fragment gets an empty argument bundle. replace swaps out whatever is in
        // frame_container, with fade animations.
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
        transaction.replace(R.id.frame_container, fragment).commit();
    }

    public long getProfileId()
    {
        return profileId;
    }
}
