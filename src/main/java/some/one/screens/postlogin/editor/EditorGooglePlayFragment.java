/*
 * Inflates the rating editor page and sets its title and description typefaces from the hosting
 * EditorActivity. It also makes the rate button open the app's store listing.
 */
package some.one.screens.postlogin.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import some.one.R;
import some.one.Tools;
import some.one.model.enums.Font;
import some.one.screens.postlogin.SessionFragment;

/**
 * EditorMode.RATING: invites the user to rate the app; a tap on "Rate" opens the store listing.
 */
public class EditorGooglePlayFragment extends SessionFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_editor_rating, container, false);
        // The cast requires the fragment to be hosted by EditorActivity, which also supplies the
        // fonts; it is final so the click listener can use it.
        final EditorActivity ea = (EditorActivity) getActivity();
        ((TextView) view.findViewById(R.id.title)).setTypeface(ea.getFont(Font.ADAM));
        ((TextView) view.findViewById(R.id.description)).setTypeface(ea.getFont(Font.NEVIS));
        view.findViewById(R.id.rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Falls back to the web listing when no store app handles the market link.
                Tools.openGooglePlay(ea);
            }
        });
        return view;
    }
}
