/*
 * Signs a user in through Facebook and then checks whether that Facebook identity already has an
 * account on the app's backend. A tap starts the SDK login. On success the Graph "me" request
 * fetches the profile fields, which are turned into a local Profile and a FACEBOOK Credential. The
 * REST check then either opens the main screen with the found profile or, on failure, opens
 * registration prefilled with both. The profile and credential are kept in fields between the
 * Graph callback and the REST callback because notifyFail needs them later.
 */
package some.one.screens.prelogin.logging.controllers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import some.one.R;
import some.one.Someone;
import some.one.backend.RestController;
import some.one.model.Credential;
import some.one.model.Profile;
import some.one.model.enums.CredentialType;
import some.one.model.enums.Gender;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.prelogin.logging.LoginFragment;
import some.one.screens.prelogin.registration.RegisterActivity;

public class FacebookLoginController implements RestReceiverInterface {
    private LoginFragment fragment;
    /**
     * Read permissions requested at login; the hometown and birthday fields read in
     * getDataFromResponse depend on the last two.
     */
    private List<String> permissions = Arrays.asList("public_profile", "user_hometown", "user_birthday");
    private TextView facebook;
    private Profile profile;
    /**
     * Filled in by getDataFromResponse and read later by notifyFail, so they hold the values of
     * the most recent Graph response.
     */
    private Credential credential;

    public FacebookLoginController(LoginFragment fragment) {
        this.fragment = fragment;

        initFields();
    }

    public void initFields(){
        facebook = fragment.getMyView().findViewById(R.id.facebook);

        facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logInWithReadPermissions(fragment.getMyActivity(), permissions);
            }
        });

        // The result reaches this callback only if the activity forwards its activity results to
        // the same callback manager.
        LoginManager.getInstance().registerCallback(fragment.getMyActivity().getCallbackManager(), new FacebookCallback<LoginResult>() {
            private ProfileTracker mProfileTracker;

            private void processSuccess(LoginResult loginResult) {
                fragment.getProgressBar().setVisibility(View.VISIBLE);
                getFacebookData(loginResult);
            }

            @Override
            public void onSuccess(final LoginResult loginResult) {
                // getDataFromResponse reads the SDK's current profile, so when it is not loaded
                // yet the controller waits for it. The tracker stops after its first change, so
                // processSuccess runs only once per login.
                if (com.facebook.Profile.getCurrentProfile() == null) {
                    mProfileTracker = new ProfileTracker() {
                        @Override
                        protected void onCurrentProfileChanged(com.facebook.Profile oldProfile, com.facebook.Profile currentProfile) {
                            stopTracking();
                            processSuccess(loginResult);
                        }
                    };
                } else
                    processSuccess(loginResult);
            }

            @Override
            public void onCancel() {
                fragment.getProgressBar().setVisibility(View.INVISIBLE);
                Toast.makeText(fragment.getMyActivity(), "Request cancelled.", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(FacebookException exception) {
                fragment.getProgressBar().setVisibility(View.INVISIBLE);
                Toast.makeText(fragment.getMyActivity(), exception.toString(), Toast.LENGTH_SHORT).show();

                // An authorization error while a token is still held clears that session and asks
                // for the same permissions again.
                if (exception instanceof FacebookAuthorizationException)
                    if (AccessToken.getCurrentAccessToken() != null) {
                        LoginManager.getInstance().logOut();
                        LoginManager.getInstance().logInWithReadPermissions(fragment.getMyActivity(), permissions);
                    }
            }
        });
    }

    public void getFacebookData(LoginResult loginResult){
        GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                getDataFromResponse(response);
            }
        });

        Bundle parameters = new Bundle();
        // The requested fields determine which keys exist in the response. first_name, birthday
        // and gender are read with getString, so if any of them is absent the parse fails into the
        // JSONException branch.
        parameters.putString("fields", "id,birthday,first_name,last_name,gender,locale,picture,hometown,age_range,location{location}");
        request.setParameters(parameters);
        request.executeAsync();
    }

    public void getDataFromResponse(GraphResponse response){
        try {
            String nickname = response.getJSONObject().getString("first_name");
            // The hometown is missing when the user declined user_hometown; the country stays empty.
            JSONObject hometown = response.getJSONObject().optJSONObject("hometown");
            // The hometown name is split on ", " and only the last part is kept as the country.
            // For example, "City, Region, Country" gives ["City", "Region", "Country"], and
            // "Country" is used.
            String[] locationParsed = hometown == null ? new String[0] : hometown.getString("name").split(", ");

            int age = getAgeFromBirthday(response.getJSONObject().getString("birthday"));
            String gender = response.getJSONObject().getString("gender");

            // Any gender value other than "male" maps to FEMALE. The picture is taken as an 800 by
            // 800 URI from the SDK profile rather than from the Graph response.
            profile = new Profile(nickname, locationParsed.length > 0 ? locationParsed[locationParsed.length-1] : "", com.facebook.Profile.getCurrentProfile().getProfilePictureUri(800, 800).toString(), gender.equals("male") ? Gender.MALE : Gender.FEMALE, "", age, "");
            credential = new Credential(CredentialType.FACEBOOK, com.facebook.Profile.getCurrentProfile().getId());

            // The answer arrives asynchronously in notifySuccess, notifyError or notifyFail on
            // this object.
            new RestController(fragment.getMyActivity().rest, this).profileExists(credential);
        } catch (JSONException e) {
            fragment.getProgressBar().setVisibility(View.INVISIBLE);
            Toast.makeText(fragment.getMyActivity(), "Facebook connection failed. Please try again later.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public Context getContext() {
        return fragment.getActivity();
    }

    @Override
    public void notifySuccess(Object result) {
        // Only a Profile result logs in: it becomes the app-wide current user, then the main
        // activity starts and the login activity finishes so back does not return here.
        if(result instanceof Profile){
            Toast.makeText(fragment.getActivity(), "Welcome back!", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(fragment.getActivity(), MainActivity.class);

            Someone.me = (Profile) result;

            fragment.getMyActivity().startActivity(intent);
            fragment.getMyActivity().finish();
        }
    }

    @Override
    public void notifyError(String message) {
        fragment.getProgressBar().setVisibility(View.INVISIBLE);
        Toast.makeText(fragment.getMyActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void notifyFail(ResponseStatus status) {
        fragment.getProgressBar().setVisibility(View.INVISIBLE);

        // A failed lookup is treated as a new user: registration opens with the prefilled profile
        // and the Facebook credential, and the login activity stays open underneath.
        Intent intent = new Intent(fragment.getMyActivity(), RegisterActivity.class);
        intent.putExtra("user", profile);
        intent.putExtra("credential", credential);

        fragment.getMyActivity().startActivity(intent);
    }

    /**
     * Returns whole years since the given MM/dd/yyyy date, or -1 when the text does not parse. For
     * example, a difference of 20.6 average years floors to 20.
     */
    public int getAgeFromBirthday(String date){
        int age = -1;
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
            Date convertedDate = sdf.parse(date);
            Date now = new Date();
            long difference = now.getTime() - convertedDate.getTime();

            // average year length (365.25 days) in milliseconds
            double years = difference / 3.15576E10;
            age = (int)Math.floor(years);
        }
        catch (ParseException e)
        {
        }

        return age;
    }
}
