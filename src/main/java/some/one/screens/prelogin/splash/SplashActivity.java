/*
 * Startup screen: it sets up the image loader and the Firebase and Facebook SDKs, shows the splash
 * fragment, then asks the backend for the profile tied to the stored token, sending the app's
 * version code. The answer comes back through the RestReceiverInterface callbacks. A Profile
 * becomes the signed-in user and opens the main screen, carrying any "type" and "targetId" extras
 * the splash was launched with. An outdated status keeps the splash up with a prompt that calls
 * Tools.openGooglePlay, any other failure goes to the login screen, and an error only shows a
 * toast.
 */
package some.one.screens.prelogin.splash;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import some.one.R;
import some.one.Someone;
import some.one.Tools;
import some.one.backend.RestController;
import some.one.model.Profile;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.screens.postlogin.main.MainActivity;
import some.one.screens.prelogin.logging.LoginActivity;
import some.one.screens.rest.RestActivity;

public class SplashActivity extends RestActivity implements RestReceiverInterface{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must run first, because RestActivity.onCreate injects the rest field that the
        // RestController below is built with.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
        // ImageLoader.getInstance() is shared across the app, so it is set up here before later
        // screens, Dialogs among them, display images through it.
        ImageLoader.getInstance().init(config);
        initFacebook();
        attachFragment(new SplashFragment());
        RestController restController = new RestController(rest, this);
        // This activity is the receiver, so the answer is reported back through notifySuccess,
        // notifyError or notifyFail below.
        restController.getProfileByTokenId(Tools.getVersionCode(this));
    }

    /**
     * Firebase is set up against the activity, while the Facebook SDK and its app-event logging
     * use the application context and application.
     */
    private void initFacebook() {
        FirebaseApp.initializeApp(this);
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(getApplication());
    }

    /**
     * The fragment gets an empty argument Bundle and replaces whatever R.id.frame_container held
     * before.
     */
    public void attachFragment(Fragment fragment) {
        final Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();

    }



    @Override
    public Context getContext() {
        return SplashActivity.this;
    }

    @Override
    public void notifySuccess(Object object) {
        // Results that are not a Profile are ignored, which leaves the splash on screen.
        if(object instanceof Profile) {
            Someone.me = (Profile)object;
            Intent intent = new Intent(SplashActivity.this, MainActivity.class);
            // The extras are read from the intent that launched the splash. targetId arrives as a
            // string and is forwarded as the value Tools.longFromString returns, matching
            // Navigation, which puts targetId as a Long.
            if(getIntent().getStringExtra("type") != null)
                intent.putExtra("type", getIntent().getStringExtra("type"));
            if(getIntent().getStringExtra("targetId") != null)
                intent.putExtra("targetId", Tools.longFromString(getIntent().getStringExtra("targetId")));
            startActivity(intent);
            // Finishing removes the splash, so Back from the next screen does not return to it.
            finish();
        }
    }

    @Override
    public void notifyError(String info) {
        Toast.makeText(SplashActivity.this, info, Toast.LENGTH_LONG).show();
    }

    @Override
    public void notifyFail(ResponseStatus status) {
        // Only the outdated status stops here: the spinner is hidden, the outdated text is shown,
        // and the title, background and text each call Tools.openGooglePlay when tapped.
        if(status.equals(ResponseStatus.outdated)) {
            ProgressBar progress = findViewById(R.id.progress);
            TextView outdated = findViewById(R.id.outdated);
            TextView title = findViewById(R.id.title);
            ImageView bg = findViewById(R.id.bg);

            progress.setVisibility(View.GONE);
            outdated.setVisibility(View.VISIBLE);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.openGooglePlay(SplashActivity.this);
                }
            });
            bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.openGooglePlay(SplashActivity.this);
                }
            });
            outdated.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.openGooglePlay(SplashActivity.this);
                }
            });
        } else {
            // Every other failure status sends the user to log in and closes the splash.
            Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
