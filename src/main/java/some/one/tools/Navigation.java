/*
 * Static helpers for starting screens. Methods that take a profile id put it in the targetId
 * extra. cleanAndOpenActivity starts a screen in a fresh task, and logout and loggedProfileCheck
 * use it to leave the signed-in part of the app.
 */
package some.one.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import some.one.Someone;
import some.one.backend.RestController;
import some.one.model.enums.RequestCode;
import some.one.screens.prelogin.logging.LoginActivity;
import some.one.screens.prelogin.splash.SplashActivity;

public class Navigation {

	static public void openTargetActivity(Context context, Class activityClass, Long profileId) {
		Intent intent = new Intent(context, activityClass);
		intent.putExtra("targetId", profileId);
		context.startActivity(intent);
	}

	static public void openTargetActivityForResult(Activity activity, Class activityClass,
			Long profileId, RequestCode code) {
		Intent intent = new Intent(activity, activityClass);
		intent.putExtra("targetId", profileId);
		// The enum's code becomes the request code that comes back with the result to
		// onActivityResult.
		activity.startActivityForResult(intent, code.getCode());
	}

	static public void openActivity(Context context, Class activityClass){
		Intent intent = new Intent(context, activityClass);
		context.startActivity(intent);
	}
	
	static public void cleanAndOpenActivity(Context context, Class activityClass){
		Intent intent = new Intent(context, activityClass);
                // NEW_TASK together with CLEAR_TASK drops every activity already in the task, so
                // Back cannot return to screens from the ended session.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                context.startActivity(intent);
	}

    static public void logout(Context context, RestController restController) {
        // The token is reset on the backend only when a profile is loaded.
        if(Someone.me != null)
        restController.updateTokenId("none");
        Toast.makeText(context, "Session expired. Please sign in again", Toast.LENGTH_SHORT).show();
        Navigation.cleanAndOpenActivity(context, LoginActivity.class);
    }

	static public void loggedProfileCheck(Context context) {
		// A null Someone.me means no profile is loaded, so the app restarts from the splash, which
		// fetches the profile again.
		if(Someone.me == null) {
			cleanAndOpenActivity(context, SplashActivity.class);
		}
	}
}
