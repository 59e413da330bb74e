package some.one.screens.postlogin;

import android.content.Context;
import android.support.v4.app.Fragment;

import some.one.tools.Navigation;

/**
 * Abstract Fragment for all Fragments to be able to handle a lost session
 */

public abstract class SessionFragment extends Fragment {
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs on every attach, before any subclass creates its view.
        Navigation.loggedProfileCheck(context);
    }
}
