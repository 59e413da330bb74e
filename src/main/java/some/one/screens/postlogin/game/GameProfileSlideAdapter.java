/*
 * Feeds GameActivity's pager with one GameProfileFragment per loaded profile and requests more
 * when the user nears the end. getItem runs the prefetch check before building the fragment.
 * Replies reach the receiver, which appends them through addProfiles.
 */
package some.one.screens.postlogin.game;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import some.one.backend.RestController;
import some.one.backend.RestInterface;
import some.one.model.ProfileLite;
import some.one.model.interfaces.RestReceiverInterface;

public class GameProfileSlideAdapter extends FragmentStatePagerAdapter {

    /**
     * How many positions before the end trigger a fetch.
     */
    private final int THRESHOLD = 3;
    private List<ProfileLite> profiles;
    private RestReceiverInterface restReceiverInterface;
    private RestInterface restInterface;

    public GameProfileSlideAdapter(RestReceiverInterface restReceiverInterface, RestInterface restInterface, FragmentManager fm) {
        super(fm);
        this.profiles = new ArrayList<>();
        this.restReceiverInterface = restReceiverInterface;
        this.restInterface = restInterface;
    }

    @Override
    public Fragment getItem(int i) {
        checkReceivingNewProfiles(i);
        return createFragment(i);
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        // Saved pager state is intentionally not restored
    }

    @Override
    public int getCount() {
        return profiles.size();
    }

    public void addProfiles(List<ProfileLite> profiles) {
        this.profiles.addAll(profiles);
        // Notifying makes getCount reflect the new size, so the pager can page past the old end.
        notifyDataSetChanged();
    }

    public List<ProfileLite> getProfiles() {
        return profiles;
    }

    private void checkReceivingNewProfiles(int i) {
        // With 10 profiles, creating item 7 starts a fetch. Lists under 3 never match, and
        // recreating the same item fetches again.
        if (i == profiles.size() - THRESHOLD) {
            new RestController(restInterface, restReceiverInterface).getGameRandomProfiles();
        }
    }

    private GameProfileFragment createFragment(int i) {
        GameProfileFragment gpf = new GameProfileFragment();
        Bundle args = new Bundle();
        // The key must match the one GameProfileFragment reads.
        args.putSerializable("profile", profiles.get(i));
        gpf.setArguments(args);
        return gpf;
    }
}
