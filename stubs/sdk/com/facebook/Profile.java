// Stand-in for the Facebook SDK's Profile: the signed-in stand-in account's id and picture.
// Changing the current profile notifies every ProfileTracker that is tracking.
package com.facebook;

import android.net.Uri;

import java.util.ArrayList;

public class Profile {
    private static Profile current;

    private final String id;
    private final Uri picture;

    public Profile(String id, Uri picture) {
        this.id = id;
        this.picture = picture;
    }

    public static Profile getCurrentProfile() {
        return current;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = current;
        current = profile;
        if (old != profile) {
            for (ProfileTracker tracker : new ArrayList<>(ProfileTracker.tracking)) {
                tracker.onCurrentProfileChanged(old, profile);
            }
        }
    }

    public String getId() {
        return id;
    }

    /** The account's picture; the stand-in has it in one size only. */
    public Uri getProfilePictureUri(int width, int height) {
        return picture;
    }
}
