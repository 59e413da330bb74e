/*
 * Hosts the login screen: a button for the app's own account login that opens a credentials form,
 * a Facebook button, and a sign-up link that starts registration. Input handling and network calls
 * are delegated to two controllers. They reach back into this fragment through getMyView,
 * getMyActivity and getProgressBar, so the view and the activity must be set before the
 * controllers are built. The progress bar is the one shared indicator that both controllers show
 * and hide while a request is in flight.
 */
package some.one.screens.prelogin.logging;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import some.one.R;
import some.one.Tools;
import some.one.screens.prelogin.logging.controllers.FacebookLoginController;
import some.one.screens.prelogin.logging.controllers.LocalLoginController;
import some.one.screens.prelogin.registration.RegisterActivity;

public class LoginFragment extends Fragment {

    private View myView;
    private LoginActivity myActivity;

    private FacebookLoginController facebookLoginController;
    private LocalLoginController localLoginController;

    private TextView someoneLoginButton, title, description, signUp;
    private ImageView fb;
    private LinearLayout loginFrame;
    private ProgressBar processing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        myView = inflater.inflate(R.layout.fragment_login, container, false);
        // The cast ties this fragment to LoginActivity, whose callback manager and REST handle the
        // controllers use.
        myActivity = ((LoginActivity)getActivity());

        // Runs after myView and myActivity are assigned, because the controllers read both as soon
        // as they bind their views.
        initFields();
        runFacebookButtonAnimation();

        return myView;
    }

    public void initFields(){
        // Each controller binds its own widgets inside myView and registers its listeners there.
        // This fragment keeps only the widgets it drives itself.
        localLoginController = new LocalLoginController(this);
        facebookLoginController = new FacebookLoginController(this);

        localLoginController.initFields();
        facebookLoginController.initFields();

        someoneLoginButton = myView.findViewById(R.id.someone);
        loginFrame = myView.findViewById(R.id.someone_login_frame);
        processing = myView.findViewById(R.id.processing);

        fb = myView.findViewById(R.id.fb);
        title = myView.findViewById(R.id.title);
        signUp = myView.findViewById(R.id.signup);
        description = myView.findViewById(R.id.description);

        // Both typefaces are loaded from the app's assets on every view creation: nevis for the
        // description and adam for the title.
        Typeface descriptionFace = Typeface.createFromAsset(myActivity.getAssets(), "nevis.ttf");
        Typeface titleFace = Typeface.createFromAsset(myActivity.getAssets(), "adam.ttf");

        description.setTypeface(descriptionFace);
        title.setTypeface(titleFace);

        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.getOpenFacebookIntent(myActivity);
            }
        });

        someoneLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app's own login is revealed in place: the button is hidden and the frame
                // with the login and password fields is shown.
                someoneLoginButton.setVisibility(View.GONE);
                loginFrame.setVisibility(View.VISIBLE);
            }
        });

        signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration starts as a separate activity on top of the login activity, so it
                // can return here when it finishes.
                Intent intent = new Intent(myActivity, RegisterActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Loads the one_blink animation resource and applies it to the Facebook icon to draw attention
     * to it.
     */
    public void runFacebookButtonAnimation(){
        Animation animation = AnimationUtils.loadAnimation(myActivity.getApplicationContext(), R.anim.one_blink);
        fb.startAnimation(animation);
    }

    /**
     * Exposed so the controllers can show the spinner when a request starts and hide it on
     * failure.
     */
    public ProgressBar getProgressBar(){
        return processing;
    }

    public View getMyView() {
        return myView;
    }


    public LoginActivity getMyActivity() {
        return myActivity;
    }

}
