/*
 * Shows one game profile page and turns its buttons into game actions. The profile comes from the
 * serialized "profile" argument set by GameProfileSlideAdapter. The host must be GameActivity,
 * whose fonts, rest handle and nextProfile this fragment uses. Visit and photo open the full
 * profile, next advances, and like sends an invitation and then advances. A game visit is recorded
 * when the page becomes the current one, and this is deferred through toBeUpdated if that happens
 * before the view exists.
 */
package some.one.screens.postlogin.game;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import some.one.R;
import some.one.Someone;
import some.one.Tools;
import some.one.backend.RestController;
import some.one.model.GameVisit;
import some.one.model.ProfileLite;
import some.one.model.Property;
import some.one.model.Relationship;
import some.one.model.enums.Font;
import some.one.model.enums.PropertyType;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.model.providers.CountryProvider;
import some.one.screens.postlogin.DescriptionsAdapter;
import some.one.screens.postlogin.SessionFragment;
import some.one.screens.postlogin.profile.ProfileActivity;
import some.one.tools.Images;
import some.one.tools.Navigation;

public class GameProfileFragment extends SessionFragment implements RestReceiverInterface {

    private View view;
    private ProfileLite profile;
    private ImageView photo, gender, flag, online;
    private TextView nickname, location, nextTitle, visitTitle, likeTitle;
    private LinearLayout visitLayout, likeLayout, nextLayout;
    private RecyclerView descriptionList;
    private DescriptionsAdapter descriptionAdapter;
    private ProgressBar progress;
    private GameActivity ga;
    private RestController restController;
    /**
     * Set when the page became current before onCreateView had loaded profile, so the visit is
     * sent once the view is built.
     */
    private boolean toBeUpdated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ga = (GameActivity) getActivity();
        // Replies to requests made here go to GameActivity, not to this fragment, which is why
        // this fragment's own receiver callbacks are empty.
        restController = new RestController(ga.rest, ga);
        profile = (ProfileLite) getArguments().getSerializable("profile");

        view = inflater.inflate(R.layout.fragment_profile_lite, container, false);

        photo = view.findViewById(R.id.photo);
        gender = view.findViewById(R.id.gender);
        flag = view.findViewById(R.id.flag);
        online = view.findViewById(R.id.online);

        nickname = view.findViewById(R.id.nickname);
        location = view.findViewById(R.id.location);

        visitLayout = view.findViewById(R.id.visitLayout);
        likeLayout = view.findViewById(R.id.likeLayout);
        nextLayout = view.findViewById(R.id.nextLayout);

        visitTitle = view.findViewById(R.id.visitTitle);
        likeTitle = view.findViewById(R.id.likeTitle);
        nextTitle = view.findViewById(R.id.nextTitle);

        descriptionList = view.findViewById(R.id.descriptionList);
        progress = view.findViewById(R.id.progress);

        descriptionAdapter = new DescriptionsAdapter(ga.getFont(Font.NEVIS));

        descriptionList.setLayoutManager(new LinearLayoutManager(ga, LinearLayoutManager.VERTICAL, false));
        descriptionList.setAdapter(descriptionAdapter);

        location.setTypeface(ga.getFont(Font.ADAM));
        nextTitle.setTypeface(ga.getFont(Font.ADAM));
        likeTitle.setTypeface(ga.getFont(Font.ADAM));
        visitTitle.setTypeface(ga.getFont(Font.ADAM));

        // The country drives both the flag drawable and the location text.
        gender.setImageResource(profile.getGenderDrawable());
        flag.setImageResource(new CountryProvider().getCountryDrawable(profile.getCountry()));
        nickname.setText(profile.getNickname());
        nickname.setTypeface(ga.getFont(Font.ROBOTO));
        location.setText(profile.getCountry());

        Tools.adjustRectangleViewToScreenSize(ga, photo);
        setDescription();
        setOnline();

        // Caching is disabled for the photo. The progress spinner is hidden only on successful
        // completion, so it stays visible after a failed or cancelled load.
        ImageLoader.getInstance().displayImage(profile.getImage(), photo, Images.getDisabledCachingOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progress.setVisibility(View.GONE);
            }
        });

        // The photo and the visit button both open ProfileActivity with the profile's id.
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.openTargetActivity(ga, ProfileActivity.class, profile.getId());
            }
        });

        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ga.nextProfile();
            }
        });

        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                restController.sendInvitation(new Relationship(Someone.me.lite(), profile));
                // The invitation is sent before advancing. Its reply goes to GameActivity, where a
                // ProfileLite result opens the match dialog.
                ga.nextProfile();
            }
        });

        visitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigation.openTargetActivity(ga, ProfileActivity.class, profile.getId());
            }
        });

        // Sends the visit deferred by setMenuVisibility.
        if (toBeUpdated) {
            restController.addGameVisit(new GameVisit(Someone.me.lite(), profile));
        }

        return view;
    }

    /**
     * FragmentStatePagerAdapter calls this with true for the page that becomes current. Before
     * onCreateView, profile and restController are still null, so the visit is only flagged.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        if (menuVisible && profile != null) {
            restController.addGameVisit(new GameVisit(Someone.me.lite(), profile));
        } else if (menuVisible) {
            toBeUpdated = true;
        }
    }

    private void setDescription() {
        // Only a profile with a description adds a row; otherwise the list stays empty.
        if (profile.hasDescription()) {
            descriptionAdapter.addItem(new Property(PropertyType.DESCRIPTION, profile.getDescription()));
        }
    }

    private void setOnline() {
        // Offline profiles leave the badge with whatever visibility the layout gives it, since it
        // is only ever made visible here.
        if (profile.isOnline()) {
            online.setVisibility(View.VISIBLE);
            online.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(getActivity(), profile.getNickname() + " is online!", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Empty because requests from this fragment report to GameActivity.
     */
    @Override
    public void notifySuccess(Object object) {

    }

    @Override
    public void notifyError(String s) {

    }

    @Override
    public void notifyFail(ResponseStatus responseStatus) {

    }
}
