/*
 * Pager adapter that gives each Photo in the list its own page. Each page is a new
 * ProfilePhotosSlideFragment that receives its Photo in the arguments bundle under the key
 * "photo", which the fragment reads back in onCreateView.
 */
package some.one.screens.postlogin.profile;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

import some.one.model.Photo;

public class ProfilePhotosSlideAdapter extends FragmentStatePagerAdapter {

    private List<Photo> photos;

    public ProfilePhotosSlideAdapter(FragmentManager fm, List<Photo> photos) {
        super(fm);
        this.photos = photos;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Fragment getItem(int position) {

        ProfilePhotosSlideFragment fragment = new ProfilePhotosSlideFragment();

        // supply the photo as an argument
        Bundle args = new Bundle();
        // The key must match the one the fragment reads. Position must be below the list size, or
        // get throws.
        args.putSerializable("photo", photos.get(position));
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

}
