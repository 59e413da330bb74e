// Stand-in for the Facebook SDK's AccessToken: the token of the signed-in stand-in account,
// carrying that account's Graph fields for GraphRequest.
package com.facebook;

import org.json.JSONObject;

public class AccessToken {
    private static AccessToken current;

    final JSONObject account;

    public AccessToken(JSONObject account) {
        this.account = account;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }
}
