package some.one.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import some.one.R;

/**
 * Reads the settings screen's values. Settings never opened yet have the defaults of
 * res/xml/settings.xml.
 */
public class Preferences {

    private SharedPreferences preferences;

    public Preferences(Context context) {
        PreferenceManager.setDefaultValues(context, R.xml.settings, false);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
