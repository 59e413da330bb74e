package some.one.screens.postlogin.main.fragments;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import some.one.R;
import some.one.screens.postlogin.SessionFragment;

/**
 * Base of the home screen: gives the home layout as the root view and watches its scrolling,
 * hiding the action bar while the user scrolls down and showing it again on the way up.
 */
public abstract class ObservableFragment extends SessionFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_home, container, false);
        NestedScrollView scroll = view.findViewById(R.id.scroll);
        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (actionBar == null) return;
                if (scrollY > oldScrollY) actionBar.hide();
                else if (scrollY < oldScrollY) actionBar.show();
            }
        });
        return view;
    }
}
