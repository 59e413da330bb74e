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

/**
 * Lists pending invitations as a three-column grid. It reuses the friends layout, which is why the
 * friendsList and noFriends ids are looked up below.
 */
public class InvitationsFragment extends ActionBarFragment implements RestReceiverInterface {

    private MainActivity ma;
    private RelativeLayout loading;
    private ProfilesListAdapter inviteAdapter;
    private RecyclerView inviteList;
    private TextView noInvitations;
    private View myView;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_friends, container, false);
        ma = (MainActivity)getActivity();

        ma.setTitle("#Invitations");

        myView = view;

        initFields();
        // The request goes out after initFields so the views exist before any callback uses them.
        new RestController(ma.rest(), this).getInvitations();
        return view;
    }

    private void initFields() {
        loading = myView.findViewById(R.id.loading);
        inviteList = myView.findViewById(R.id.friendsList);
        Typeface custom_font = Typeface.createFromAsset(ma.getAssets(), "adam.ttf");
        noInvitations = myView.findViewById(R.id.noFriends);
        noInvitations.setTypeface(custom_font);
        // This overwrites the text that the shared friends layout provides for its empty state.
        noInvitations.setText("You don't have any invitations..\n\nUse game and meet new friends!");
    }

    @Override
    public void notifySuccess(Object object) {
        // Only a List result builds the grid. Anything else leaves the loading overlay visible.
        if (object instanceof List) {
            final List<ProfileLite> profiles = (List<ProfileLite>) object;
            inviteAdapter = new ProfilesListAdapter(profiles);
            inviteList.setLayoutManager(new GridLayoutManager(ma, 3));
            inviteList.setAdapter(inviteAdapter);
            inviteList.addOnItemTouchListener(new RecyclerItemClickListener(ma, inviteList, new RecyclerItemClickListener.OnItemClickListener() {
                @Override public void onItemClick(View view, int position) {
                    // Position indexes into the same list given to the adapter.
                    // RequestCode.INVITATION lets the result be told apart from one coming from
                    // the friends screen.
                    Navigation.openTargetActivityForResult(ma, ProfileActivity.class, profiles.get(position).getId(),
                            RequestCode.INVITATION);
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
        // A failure shows the empty-state text in place of the loading overlay.
        noInvitations.setVisibility(View.VISIBLE);
        Typeface custom_font = Typeface.createFromAsset(ma.getAssets(), "adam.ttf");
        noInvitations.setTypeface(custom_font);
        loading.setVisibility(View.GONE);
    }


}
