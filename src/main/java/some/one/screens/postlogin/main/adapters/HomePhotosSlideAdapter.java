/*
 * Supplies a pager with one HomePhotosSlideFragment per photo of the current user, passing each
 * photo as the serializable argument "photo". The count and every page are read live from
 * Someone.me.getAllPhotos(). restoreState is left empty, so no saved page state is restored and
 * each page is rebuilt through getItem.
 */
package some.one.screens.postlogin.main.adapters;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import some.one.Someone;
import some.one.screens.postlogin.main.fragments.HomePhotosSlideFragment;

public class HomePhotosSlideAdapter extends FragmentStatePagerAdapter {

    public HomePhotosSlideAdapter(FragmentManager fm) {
        super(fm);
    }


    @Override
    public Fragment getItem(int position) {
        HomePhotosSlideFragment fragment = new HomePhotosSlideFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("photo", Someone.me.getAllPhotos().get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public int getCount() {
        return Someone.me.getAllPhotos().size();
    }

}
