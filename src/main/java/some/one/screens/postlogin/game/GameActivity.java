/*
 * Hosts the profile game: it fetches random profiles into a swipeable pager, advances through
 * them, and finishes when they run out. onCreate wires the pager and adapter before asking the
 * backend for profiles, because replies arrive in notifySuccess, which needs loading and
 * mPagerAdapter to be set. A List reply fills the pager, while a single ProfileLite reply opens
 * the match dialog. Fragments in the pager call nextProfile and getFont on this activity, and
 * onDestroy asks the backend to remove the game's found rows.
 */
package some.one.screens.postlogin.game;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.List;

import some.one.R;
import some.one.backend.RestController;
import some.one.model.ProfileLite;
import some.one.model.enums.Font;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.screens.rest.RestFragmentActivity;
import some.one.tools.Dialogs;
import some.one.tools.Fonts;
import some.one.tools.Navigation;
import some.one.tools.Notifications;

public class GameActivity extends RestFragmentActivity implements RestReceiverInterface {

    private GameViewPager mPager;
    private GameProfileSlideAdapter mPagerAdapter;
    private Fonts fontsController;
    private RelativeLayout loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        Navigation.loggedProfileCheck(this);
        initFields();
        registerBroadcasts();
        new RestController(rest, this).getGameRandomProfiles();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        new RestController(rest, this).removeGameFoundRows();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(Notifications.getToastBroadcastReceiver(this));
    }

    private void initFields() {
        mPager = findViewById(R.id.pager);
        // Only GameSwipeDirection.RIGHT swiping is allowed; the fragment's buttons move pages
        // through nextProfile.
        mPager.setAllowedSwipeDirection(GameSwipeDirection.RIGHT);
        // Passing this activity as the receiver means prefetches started by the adapter also
        // report to notifySuccess here.
        mPagerAdapter = new GameProfileSlideAdapter(this, rest, getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        loading = findViewById(R.id.loading);
        fontsController = new Fonts(this);
    }

    public Typeface getFont(Font font) {
        return fontsController.getFont(font);
    }

    public void registerBroadcasts() {
        LocalBroadcastManager.getInstance(this).
                registerReceiver(Notifications.getToastBroadcastReceiver(this),
                        new IntentFilter(Notifications.TOAST));
    }

    public void nextProfile() {
        // Finishes when no item follows the current one. With 5 profiles and current item 4, 4+1 >
        // 4, so the game ends instead of paging.
        if (mPager.getCurrentItem()+1 > mPager.getAdapter().getCount()-1) {
            Toast.makeText(this, "No results found. Try again later :-)", Toast.LENGTH_LONG).show();
            finish();
        } else {
            mPager.setCurrentItem(mPager.getCurrentItem() + 1, true);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void notifySuccess(Object object) {
        if (object instanceof List) {
            List<ProfileLite> profiles = (List <ProfileLite>) object;
            loading.setVisibility(View.GONE);
            mPagerAdapter.addProfiles(profiles);
        } else if (object instanceof ProfileLite) {
            ProfileLite profile = (ProfileLite) object;
            Dialogs.gameMatchDialog(this, profile, fontsController.getFont(Font.ADAM));
        }
    }

    @Override
    public void notifyError(String s) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show();
    }

    @Override
    public void notifyFail(ResponseStatus responseStatus) {
        // A missing connection is ignored silently. Other failures keep the game open only if
        // profiles are already loaded, so a failed prefetch does not close a running game.
        if (!responseStatus.equals(ResponseStatus.no_connection_found)) {
            Toast.makeText(this, "No results found. Try again later :-)", Toast.LENGTH_LONG).show();
            if (mPagerAdapter.getProfiles().isEmpty()) {
                finish();
            }
        }
    }
}
