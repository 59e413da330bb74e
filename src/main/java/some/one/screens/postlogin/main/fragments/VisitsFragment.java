/*
 * Loads a list of profiles from the backend through getProfileVisits and shows them in a
 * two-column grid, and tapping a cell opens ProfileActivity for that profile's id. The request
 * goes out from onCreateView with this fragment as receiver, so the answer comes back through
 * notifySuccess, notifyError or notifyFail. Each of the three callbacks hides the loading overlay,
 * and only notifyFail shows the empty-state text. The views and the host activity are cached in
 * onCreateView, and every callback relies on them being set by then.
 */
package some.one.screens.postlogin.main.fragments;

import android.content.Context;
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
import some.one.model.enums.Font;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.screens.postlogin.RecyclerItemClickListener;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.postlogin.main.adapters.ProfilesListAdapter;
import some.one.screens.postlogin.profile.ProfileActivity;
import some.one.tools.Navigation;

public class VisitsFragment extends ActionBarFragment implements RestReceiverInterface
{
    private ProfilesListAdapter visitsAdapter;
    private TextView noVisits;

    private RelativeLayout loading;
    private MainActivity ma;
    private RecyclerView list;
    private View myView;

    public VisitsFragment()
    {
        super();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_main_visited, container, false);
        // The cast needs a MainActivity host and would throw ClassCastException otherwise;
        // getContext and all callbacks use this cached reference.
        ma = (MainActivity) getActivity();
        ma.setTitle("#Visits");
        myView = view;
        // The views are bound before the request is sent, so the callbacks find loading, list and
        // noVisits already set.
        initFields();
        new RestController(ma.rest(), this).getProfileVisits();
        return view;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    private void initFields()
    {
        loading = myView.findViewById(R.id.loading);
        list    = myView.findViewById(R.id.list);
        noVisits = myView.findViewById(R.id.noVisits);
    }

    /**
     * A new adapter and a new touch listener are created for the given list each time this runs.
     */
    private void setProfiles(final List<ProfileLite> profiles)
    {
        visitsAdapter = new ProfilesListAdapter(profiles);
        list.setLayoutManager(new GridLayoutManager(ma, 2));
        list.setAdapter(visitsAdapter);
        list.addOnItemTouchListener(new RecyclerItemClickListener(ma, list, new RecyclerItemClickListener.OnItemClickListener()
        {
            @Override
            public void onItemClick(final View view, final int position)
            {
                // The position indexes the same list the adapter was built from, so the captured
                // profiles list gives the tapped profile's id.
                Navigation.openTargetActivity(ma, ProfileActivity.class, profiles.get(position).getId());
            }

            @Override
            public void onLongItemClick(final View view, final int position)
            {

            }
        }));

    }

    /**
     * Returns the activity cached in onCreateView, so it is null until that method has run.
     */
    @Override
    public Context getContext()
    {
        return ma;
    }

    @Override
    public void notifySuccess(final Object object)
    {
        // Only a List payload is handled, and its elements are cast to ProfileLite unchecked; any
        // other success payload leaves the overlay showing.
        if (object instanceof List)
        {
            setProfiles((List<ProfileLite>) object);
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyError(final String error)
    {
        // A toast is shown and the loading overlay ends; the empty-state text is left as it is.
        Toast.makeText(ma, error, Toast.LENGTH_LONG).show();
        loading.setVisibility(View.GONE);
    }

    @Override
    public void notifyFail(final ResponseStatus status)
    {
        // The empty-state text is shown in the ADAM font whatever the status is.
        noVisits.setVisibility(View.VISIBLE);
        noVisits.setTypeface(ma.getFont(Font.ADAM));
        loading.setVisibility(View.GONE);
    }
}
