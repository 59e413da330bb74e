/*
 * Checks a runtime permission and requests it at once when it is missing.
 */
package some.one.tools;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import some.one.model.enums.Permission;

public class Permissions {

    public static boolean hasPermission(Activity activity, Permission permission) {
        if (ContextCompat.checkSelfPermission(activity, permission.getPermissionCode())
                != PackageManager.PERMISSION_GRANTED) {
            // The method returns false right away; the user's answer arrives later to the
            // activity, under the permission's response code.
            ActivityCompat.requestPermissions(activity, new String[]{permission.getPermissionCode()},
                    permission.getPermissionResponseCode());
            return false;
        }
        return true;
    }
}
