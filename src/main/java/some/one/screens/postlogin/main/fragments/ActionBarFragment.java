package some.one.screens.postlogin.main.fragments;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import some.one.screens.postlogin.SessionFragment;

/**
 * Base of the list screens of MainActivity: they show under the action bar, so it is shown again
 * when one of them comes up after the home screen scrolled it away.
 */
public abstract class ActionBarFragment extends SessionFragment {

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) actionBar.show();
    }
}
