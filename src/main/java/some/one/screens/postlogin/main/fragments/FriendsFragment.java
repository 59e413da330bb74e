/*
 * Shows the signed-in user's friends as a three-column grid of profiles fetched over REST.
 * onCreateView inflates the layout, binds the views in initFields and only then fires getFriends,
 * so every view field is set before a reply reaches one of the three callbacks. A List reply
 * builds the adapter and grid. A failure status reveals the empty-state text, and an error message
 * appears as a toast. Each of these three paths hides the loading overlay. Tapping a profile opens
 * ProfileActivity for a result tagged RequestCode.FRIENDS.
 */
package some.one.screens.postlogin.main.fragments;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import some.one.R;
import some.one.backend.RestController;
import some.one.model.ProfileLite;
import some.one.model.enums.RequestCode;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.screens.postlogin.RecyclerItemClickListener;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.postlogin.main.adapters.ProfilesListAdapter;
import some.one.screens.postlogin.profile.ProfileActivity;
import some.one.tools.Navigation;

public class FriendsFragment extends ActionBarFragment implements RestReceiverInterface {

    /**
     * Host activity, cached once in onCreateView. It is the context for every callback and
     * supplies the REST client and asset access.
     */
    private MainActivity ma;
    private RelativeLayout loading;
    private ProfilesListAdapter friendsAdapter;
    private RecyclerView friendsList;
    private TextView noFriends;
    private View myView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_friends, container, false);
        ma = (MainActivity)getActivity();

        ma.setTitle("#Friends");

        // Root view kept so initFields can look up child views without taking a parameter.
        myView = view;
        initFields();
        new RestController(ma.rest(), this).getFriends();
        return view;
    }

    private void initFields() {
        loading = myView.findViewById(R.id.loading);
        friendsList = myView.findViewById(R.id.friendsList);
        // The custom font is read from the app's assets and applied to the empty-state text, which
        // stays hidden until notifyFail makes it visible.
        Typeface custom_font = Typeface.createFromAsset(ma.getAssets(), "adam.ttf");
        noFriends = myView.findViewById(R.id.noFriends);
        noFriends.setTypeface(custom_font);
        noFriends.setText("You don't have any friends..\n\nUse game and meet new friends!");
    }

    @Override
    public void notifySuccess(Object object) {
        // A reply that is not a List is ignored, which leaves the loading overlay showing. The
        // cast is unchecked, so the elements are assumed to be ProfileLite.
        if (object instanceof List) {
            final List<ProfileLite> profiles = (List<ProfileLite>) object;
            friendsAdapter = new ProfilesListAdapter(profiles);
            friendsList.setLayoutManager(new GridLayoutManager(ma, 3));
            friendsList.setAdapter(friendsAdapter);
            friendsList.addOnItemTouchListener(new RecyclerItemClickListener(ma, friendsList, new RecyclerItemClickListener.OnItemClickListener() {
                @Override public void onItemClick(View view, int position) {
                    // The tapped grid position indexes straight into the captured reply list, the
                    // same list the adapter was built from. The profile id of that entry is passed
                    // to ProfileActivity.
                    Navigation.openTargetActivityForResult(ma, ProfileActivity.class, profiles.get(position).getId(),
                            RequestCode.FRIENDS);
                }
                @Override public void onLongItemClick(View view, int position) {
                }
            }));
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyError(String message) {
        // Errors show a toast and end the loading overlay.
        Toast.makeText(ma, message, Toast.LENGTH_LONG).show();
        loading.setVisibility(View.GONE);
    }

    @Override
    public void notifyFail(ResponseStatus outcome) {
        // Only a failure status reveals the empty-state message. A successful reply with an empty
        // list shows an empty grid instead.
        noFriends.setVisibility(View.VISIBLE);
        Typeface custom_font = Typeface.createFromAsset(ma.getAssets(), "adam.ttf");
        noFriends.setTypeface(custom_font);
        loading.setVisibility(View.GONE);
    }


}
