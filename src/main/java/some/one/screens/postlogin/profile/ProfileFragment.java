/*
 * Shows one profile, whose id comes from ProfileActivity. It requests the profile and fills the
 * photo pager, description rows, flag, online marker, gender, nickname and location. It then asks
 * for other profiles from the same country and records a visit. One RestController carries all
 * requests, and every response comes back to notifySuccess or notifyFail, which choose a handler
 * by payload type: Profile, List or RelationshipStatus. The relationship buttons are run by
 * ProfileOptionsController, which reaches back into this fragment only through the
 * ProfileVisitInterface methods at the end.
 */
package some.one.screens.postlogin.profile;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import some.one.R;
import some.one.Someone;
import some.one.Tools;
import some.one.backend.RestController;
import some.one.model.Profile;
import some.one.model.ProfileLite;
import some.one.model.Property;
import some.one.model.Visit;
import some.one.model.enums.Font;
import some.one.model.enums.PropertyType;
import some.one.model.enums.RelationshipStatus;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.ProfileVisitInterface;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.screens.postlogin.DescriptionsAdapter;
import some.one.screens.postlogin.RecyclerItemClickListener;
import some.one.screens.postlogin.SessionFragment;
import some.one.tools.Navigation;

public class ProfileFragment extends SessionFragment implements RestReceiverInterface, ProfileVisitInterface
{
    private ViewPager mPager;
    private TextView  nickname;
    private TextView  location;
    private TextView  countryTitle;
    private ImageView flag;
    private ImageView online;
    private ImageView gender;
    private ImageView left;
    private ImageView right;

    private ProfilesListAdapter countriesAdapter;
    private RecyclerView countryList;
    private LinearLayout options;
    private RelativeLayout loading;
    private RestController restController;
    private ProfilePhotosSlideAdapter mPagerAdapter;
    private DescriptionsAdapter descriptionAdapter;
    private RecyclerView descriptionList;
    private ProfileActivity pa;
    private View myView;
    private Profile profile;
    private ProfileOptionsController profileOptionsController;

    public ProfileFragment()
    {
        super();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.fragment_profile, container, false);
        // The cast needs a ProfileActivity host; getContext, fonts and the profile id all come
        // through pa.
        pa = (ProfileActivity) getActivity();
        myView = v;
        // This single controller, with this fragment as receiver, is also handed to
        // ProfileOptionsController through rest(), so replies to its requests land in the notify
        // methods here too.
        restController = new RestController(pa.rest, this);
        restController.updateOnline(Someone.me.getId());
        restController.getProfile(pa.getProfileId());
        // The requests are sent before the views are bound; every response handler uses the fields
        // set in initFields, so those must be bound before any reply is delivered.
        initFields();
        return v;
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    private void initFields()
    {
        // This is built first. Its constructor reads getRestReceiverInterface().getContext(),
        // which returns pa, so pa must already be set.
        profileOptionsController = new ProfileOptionsController(this, myView);
        descriptionList = myView.findViewById(R.id.descriptionList);
        gender = myView.findViewById(R.id.gender);
        nickname = myView.findViewById(R.id.nickname);
        location = myView.findViewById(R.id.location);
        countryTitle = myView.findViewById(R.id.countryTitle);
        countryList = myView.findViewById(R.id.countryList);
        countryList.setLayoutManager(new LinearLayoutManager(pa, LinearLayoutManager.HORIZONTAL, false));
        left = myView.findViewById(R.id.left);
        right = myView.findViewById(R.id.right);
        flag = myView.findViewById(R.id.flag);
        options = myView.findViewById(R.id.options);
        online = myView.findViewById(R.id.online);
        loading = myView.findViewById(R.id.loading);
        // The overlay stays visible until setProfile finishes.
        loading.setVisibility(View.VISIBLE);
        descriptionAdapter = new DescriptionsAdapter(pa.getFont(Font.NEVIS));
        descriptionList.setLayoutManager(new LinearLayoutManager(pa, LinearLayoutManager.VERTICAL, false));
        descriptionList.setAdapter(descriptionAdapter);
    }

    /**
     * This runs once the profile arrives. It sets up the buttons for the current relationship,
     * with null shown as NONE by the controller. It starts the country request, whose List reply
     * goes to setCountryProfiles, and then fills the views. The overlay is hidden only at the very
     * end.
     */
    public void setProfile(final Profile profile)
    {
        this.profile = profile;
        profileOptionsController.initButtons();
        profileOptionsController.processRelationshipStatus(profile.getRelationshipStatusBetweenLoggedProfile());
        restController.getProfilesFromCountry(pa.getProfileId(), profile.getCountry());
        mPager = myView.findViewById(R.id.pager);
        Tools.adjustRectangleViewToScreenSize(pa, mPager);
        mPagerAdapter = new ProfilePhotosSlideAdapter(getFragmentManager(), profile.getAllPhotos());
        mPager.setAdapter(mPagerAdapter);
        flag.setImageResource(profile.getLastLocationDrawable());

        if (profile.isOnline())
        {
            online.setVisibility(View.VISIBLE);
            online.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Toast.makeText(pa, profile.getNickname() + " is online!", Toast.LENGTH_SHORT).show();
                }
            });
        }

        // The free-text description comes first and only if it is non-blank; for example "   "
        // adds no row.
        if (profile.getDescription() != null && !profile.getDescription().trim().isEmpty())
        {
            descriptionAdapter.addItem(new Property(PropertyType.DESCRIPTION, profile.getDescription()));
        }

        if (profile.getProperties() != null && !profile.getProperties().isEmpty())
        {
            for (Property property : profile.getProperties())
            {
                // Properties whose value trims to empty are skipped, so blank fields take no row.
                if (!property.getVal().trim().isEmpty())
                {
                    descriptionAdapter.addItem(property);
                }
            }
        }

        // All languages are joined by languagesToString into a single row placed after the
        // properties.
        if (!profile.getLanguages().isEmpty())
        {
            descriptionAdapter.addItem(new Property(PropertyType.LANGUAGES, profile.languagesToString()));
        }

        // The arrows depend on getPhotos, while the pager is filled from getAllPhotos.
        if (!profile.getPhotos().isEmpty())
        {
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
        }
        gender.setImageResource(profile.getGenderDrawable());
        nickname.setText(profile.getNickname());
        nickname.setTypeface(pa.getFont(Font.ROBOTO));

        location.setText(profile.getLastLocationString());
        location.setTypeface(pa.getFont(Font.ADAM));


        countryTitle.setTypeface(pa.getFont(Font.NEVIS));
        options.setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
    }

    /**
     * For an empty list the title and list are left as the layout set them. Otherwise a new
     * adapter is built and filled each call, and a tap opens that profile's screen.
     */
    public void setCountryProfiles(final List<ProfileLite> list)
    {
        if (!list.isEmpty())
        {
            countryTitle.setVisibility(View.VISIBLE);
            countryList.setVisibility(View.VISIBLE);
            countriesAdapter = new ProfilesListAdapter(pa, pa.getFont(Font.NEVIS), 60, 5);
            countriesAdapter.addItems(list);
            countryList.setAdapter(countriesAdapter);
            countryTitle.setText("Another profiles from country");
            countryList.addOnItemTouchListener(new RecyclerItemClickListener(pa, countryList, new RecyclerItemClickListener.OnItemClickListener()
            {
                @Override
                public void onItemClick(final View view, final int position)
                {
                    // Reading the id from countriesAdapter keeps the tapped position matched to
                    // the adapter's own items.
                    Navigation.openTargetActivity(pa, ProfileActivity.class, countriesAdapter.getItem(position).getId());
                }

                @Override
                public void onLongItemClick(final View view, final int position)
                {
                }
            }));
        }
    }

    @Override
    public Context getContext()
    {
        return pa;
    }

    @Override
    public void notifySuccess(final Object object)
    {
        // A Profile is the main profile reply, and a List is the same-country reply. A
        // RelationshipStatus is the outcome of a button action, and it redraws the buttons and
        // shows a success toast.
        if (object instanceof Profile)
        {
            Profile profile = (Profile) object;
            setProfile(profile);
            // The visit from the logged-in user to this profile is sent only after the profile has
            // loaded and been shown.
            restController.addProfileVisit(new Visit(Someone.me.lite(), profile.lite()));
        }
        else if (object instanceof List)
        {
            setCountryProfiles((List<ProfileLite>) object);
        }
        else if (object instanceof RelationshipStatus)
        {
            profileOptionsController.processRelationshipStatus((RelationshipStatus) object);
            Tools.createCustomToast(pa, profile.getThumb(), profile.getNickname(), "Success!");
        }
    }

    @Override
    public void notifyError(String error)
    {
        // Any error text closes the screen after the toast.
        Toast.makeText(pa, error, Toast.LENGTH_SHORT).show();
        pa.finish();
    }

    @Override
    public void notifyFail(final ResponseStatus status)
    {
        // no_connection_found is treated as a sent invitation, so the row becomes CANCEL plus
        // BACK. no_results is ignored, and every other status closes the screen.
        if (status.equals(ResponseStatus.no_connection_found))
        {
            profileOptionsController.processRelationshipStatus(RelationshipStatus.INVITATION_SENT);
            Tools.createCustomToast(pa, profile.getThumb(), profile.getNickname(), "Success!");
        }
        else if (!status.equals(ResponseStatus.no_results))
        {
            Toast.makeText(pa, "Error occurred or profile has been deleted. Please choose another one", Toast.LENGTH_SHORT).show();
            pa.finish();
        }
    }

    /**
     * These four methods form the ProfileVisitInterface that ProfileOptionsController uses to
     * reach this fragment, its profile, its RestController and its receiver.
     */
    @Override
    public Fragment getFragment()
    {
        return this;
    }

    @Override
    public Profile getProfile()
    {
        return profile;
    }

    @Override
    public RestController rest()
    {
        return restController;
    }

    @Override
    public RestReceiverInterface getRestReceiverInterface()
    {
        return this;
    }
}
