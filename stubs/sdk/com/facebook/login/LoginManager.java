// Stand-in for the Facebook SDK's LoginManager (a sign-in service that can't be had here).
// logInWithReadPermissions signs in the stand-in account: its Graph fields (id, first_name,
// birthday as MM/dd/yyyy, gender, hometown {name}, picture as a URI string) are read from the
// JSON file that the system property "facebook.account" names. With no such property or file the
// sign-in is cancelled; an unreadable account is an error. The answer is posted to the main
// looper and goes to the callback registered last.
package com.facebook.login;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * A later registration replaces the earlier one, on the same screen or on a newer screen's
     * CallbackManager, so the sign-in answers only the last callback.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                signIn();
            }
        });
    }

    private void signIn() {
        String path = System.getProperty("facebook.account");
        if (path == null || !new File(path).isFile()) {
            callback.onCancel();
            return;
        }
        JSONObject account;
        Profile profile;
        try {
            account = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            profile = new Profile(account.getString("id"), Uri.parse(account.getString("picture")));
        } catch (IOException | JSONException e) {
            callback.onError(new FacebookException(e.toString()));
            return;
        }
        AccessToken accessToken = new AccessToken(account);
        AccessToken.setCurrentAccessToken(accessToken);
        Profile.setCurrentProfile(profile);
        callback.onSuccess(new LoginResult(accessToken));
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
