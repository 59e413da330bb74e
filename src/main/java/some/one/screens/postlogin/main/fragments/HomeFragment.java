/*
 * Builds the user's own profile page from the in-memory profile Someone.me, with no network
 * request of its own. onCreateView takes its root view from the superclass, binds views and click
 * handlers in initFields, then fills them in setProfile. That order matters because setProfile
 * writes into fields and the description adapter that initFields creates. The page shows a photo
 * pager, nickname, location with flag, gender icon and a list of description entries. Three
 * shortcut tiles open the tasks screen, the game activity or the drawer. updateLocation can
 * replace the location line and flag after the page is built.
 */
package some.one.screens.postlogin.main.fragments;

import android.os.Bundle;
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

import some.one.R;
import some.one.Someone;
import some.one.Tools;
import some.one.model.Location;
import some.one.model.Property;
import some.one.model.enums.Font;
import some.one.model.enums.MenuItem;
import some.one.model.enums.PropertyType;
import some.one.model.providers.CountryProvider;
import some.one.screens.postlogin.DescriptionsAdapter;
import some.one.screens.postlogin.game.GameActivity;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.postlogin.main.adapters.HomePhotosSlideAdapter;
import some.one.tools.Navigation;

public class HomeFragment extends ObservableFragment {

    private MainActivity ma;
    private ViewPager mPager;
    private HomePhotosSlideAdapter mPagerAdapter;

    private TextView nickname;
    private TextView location;
    private ImageView flag;
    private ImageView left;
    private ImageView right;
    private RelativeLayout loading;
    private ImageView online;
    private RecyclerView descriptionList;
    private DescriptionsAdapter descriptionAdapter;
    private ImageView gender;
    private TextView profileTitle;
    private TextView tasksTitle;
    private TextView gameTitle;
    private TextView menuTitle;
    private LinearLayout profileLayout;
    private LinearLayout tasksLayout;
    private LinearLayout gameLayout;
    private LinearLayout menuLayout;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // The layout comes from ObservableFragment's onCreateView rather than an inflate here, so
        // every id looked up in initFields must exist in the view it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ma = (MainActivity)getActivity();
        ma.setTitle("#Me");
        initFields(view);
        setProfile(view);
        return view;
    }

    private void initFields(View view) {
        descriptionList = view.findViewById(R.id.descriptionList);
        gender = view.findViewById(R.id.gender);
        profileTitle = view.findViewById(R.id.profileTitle);
        profileLayout = view.findViewById(R.id.profile);
        tasksTitle = view.findViewById(R.id.tasksTitle);
        gameTitle = view.findViewById(R.id.gameTitle);
        menuTitle = view.findViewById(R.id.menuTitle);
        nickname = view.findViewById(R.id.nickname);
        location = view.findViewById(R.id.location);
        left = view.findViewById(R.id.left);
        right = view.findViewById(R.id.right);
        flag = view.findViewById(R.id.flag);
        online = view.findViewById(R.id.online);
        loading = view.findViewById(R.id.loading);
        tasksLayout = view.findViewById(R.id.tasksLayout);
        gameLayout = view.findViewById(R.id.gameLayout);
        menuLayout = view.findViewById(R.id.menuLayout);
        // Description entries use the activity's NEVIS font. The list is vertical and not
        // reversed, so entries appear in the order setProfile adds them.
        descriptionAdapter = new DescriptionsAdapter(ma.getFont(Font.NEVIS));
        descriptionList.setLayoutManager(new LinearLayoutManager(ma, LinearLayoutManager.VERTICAL, false));
        descriptionList.setAdapter(descriptionAdapter);

        tasksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks MainActivity to attach the TASKS menu screen instead of starting a new
                // activity.
                ma.attachFragment(MenuItem.TASKS);
            }
        });

        gameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.openActivity(ma, GameActivity.class);
            }
        });

        menuLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ma.processOpenDrawer();
            }
        });

        // The overlay is shown here and hidden at the end of setProfile. Both run in the same
        // onCreateView call on one thread, so it is already hidden before the view is first drawn.
        loading.setVisibility(View.VISIBLE);
    }

    /**
     * Fills every profile view from Someone.me and must run after initFields, which creates
     * online, flag and descriptionAdapter.
     */
    public void setProfile(View view) {
        mPager = view.findViewById(R.id.pager);
        // The pager is sized by the same Tools helper that each photo page applies to its image,
        // and it is sized before its adapter is set.
        Tools.adjustRectangleViewToScreenSize(ma, mPager);
        // The child fragment manager is used because the photo pages are fragments nested inside
        // this one.
        mPagerAdapter = new HomePhotosSlideAdapter(getChildFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // The online marker is always made visible here. Tapping it only shows a toast with the
        // short nickname.
        online.setVisibility(View.VISIBLE);
        online.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ma, Someone.me.getShortNickname() + " is online!", Toast.LENGTH_SHORT).show();
            }
        });
        profileTitle.setVisibility(View.VISIBLE);
        profileLayout.setVisibility(View.VISIBLE);
        flag.setImageResource(Someone.me.getLastLocationDrawable());
        nickname.setText(Someone.me.getNickname());
        nickname.setTypeface(ma.getFont(Font.ROBOTO));
        location.setText(Someone.me.getLastLocationString());
        location.setTypeface(ma.getFont(Font.ADAM));
        profileTitle.setTypeface(ma.getFont(Font.ADAM));
        tasksTitle.setTypeface(ma.getFont(Font.ADAM));
        gameTitle.setTypeface(ma.getFont(Font.ADAM));
        menuTitle.setTypeface(ma.getFont(Font.ADAM));
        gender.setImageResource(Someone.me.getGenderDrawable());
        // The left and right arrows stay hidden when there are no photos. getPhotos() must not
        // return null.
        if (!Someone.me.getPhotos().isEmpty()) {
            left.setVisibility(View.VISIBLE);
            right.setVisibility(View.VISIBLE);
        }

        // Entries go in a fixed order: the description, then each property with a non-blank value,
        // then the languages joined by languagesToString. For example, an empty description,
        // properties with values " " and "chess", and one language give two entries: chess, then
        // languages.
        if (!Someone.me.getDescription().isEmpty())
            descriptionAdapter.addItem(new Property(PropertyType.DESCRIPTION, Someone.me.getDescription()));
        // A null properties list is tolerated. A property whose value is only whitespace is
        // skipped because trim leaves it empty.
        if (Someone.me.getProperties() != null && !Someone.me.getProperties().isEmpty())
            for (Property property : Someone.me.getProperties())
                if (!property.getVal().trim().isEmpty())
                    descriptionAdapter.addItem(property);
        if (!Someone.me.getLanguages().isEmpty())
            descriptionAdapter.addItem(new Property(PropertyType.LANGUAGES, Someone.me.languagesToString()));

        loading.setVisibility(View.GONE);
    }

    /**
     * An empty location string falls back to the profile's country for both the text and the flag.
     * Otherwise the location's own text and country are used.
     */
    public void updateLocation(Location location) {
        if (location.toString().isEmpty()) {
            // HomeFragment.this is needed because the parameter named location hides the field of
            // the same name.
            HomeFragment.this.location.setText(Someone.me.getCountry());
            flag.setImageResource(new CountryProvider().getCountryDrawable(Someone.me.getCountry()));
        }
        else {
            HomeFragment.this.location.setText(location.toString());
            flag.setImageResource(new CountryProvider().getCountryDrawable(location.getCountry()));
        }
    }

}
