package some.one.screens.prelogin.splash;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import some.one.R;

/**
 * The splash view: background, title, a progress spinner while the profile loads and the
 * hidden "outdated" prompt that SplashActivity shows when the app needs an update.
 */
public class SplashFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_splash, container, false);
    }
}
