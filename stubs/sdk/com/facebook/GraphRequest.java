// Stand-in for the Facebook SDK's GraphRequest: a "me" request answered from the stand-in
// account that the access token was issued for, with the fields that the "fields" parameter
// names (nested selections such as location{location} give the whole field).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters;

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers on the main looper. */
    public void executeAsync() {
        final JSONObject object = select(accessToken.account);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(object, new GraphResponse(object));
            }
        });
    }

    private JSONObject select(JSONObject account) {
        String fields = parameters == null ? null : parameters.getString("fields");
        if (fields == null) {
            return account;
        }
        try {
            return new JSONObject(account, fields.replaceAll("\\{[^}]*\\}", "").split(","));
        } catch (JSONException e) {
            throw new FacebookException(e.toString());
        }
    }

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }
}
