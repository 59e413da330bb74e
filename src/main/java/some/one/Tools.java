package some.one;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import some.one.tools.Images;

/**
 * Small static helpers shared by the screens.
 */
public class Tools {

    /**
     * Makes the view as high as the screen is wide, so a photo pager shows square photos.
     */
    public static void adjustRectangleViewToScreenSize(Context context, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(params);
    }

    /**
     * Upper-cases the first letter, for example "anna" gives "Anna".
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) return text;
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * A toast with a profile's photo and nickname under a title, e.g. "Sending invitation..".
     */
    public static void createCustomToast(Context context, String photo, String nickname, String title) {
        View layout = LayoutInflater.from(context).inflate(R.layout.toast_custom, null);
        ((TextView) layout.findViewById(R.id.title)).setText(title);
        ((TextView) layout.findViewById(R.id.nickname)).setText(nickname);
        ImageLoader.getInstance().displayImage(photo, (ImageView) layout.findViewById(R.id.photo), Images.getStandardImageOptions());
        showToast(context, layout);
    }

    /**
     * The in-app toast of a push, such as a visit: a title and the visitor's photo, nickname, age
     * and city.
     */
    public static void createNotificationToast(Activity activity, String title, String photo, String nickname, String age, String city) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.toast_notification, null);
        ((TextView) layout.findViewById(R.id.title)).setText(title);
        ((TextView) layout.findViewById(R.id.nickname)).setText(nickname);
        ((TextView) layout.findViewById(R.id.age)).setText(age);
        ((TextView) layout.findViewById(R.id.city)).setText(city);
        ImageLoader.getInstance().displayImage(photo, (ImageView) layout.findViewById(R.id.photo), Images.getStandardImageOptions());
        showToast(activity, layout);
    }

    private static void showToast(Context context, View layout) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }

    /**
     * Opens the app's Facebook page and returns the intent that opened it.
     */
    public static Intent getOpenFacebookIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.facebook_page_url)));
        context.startActivity(intent);
        return intent;
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 0 for null or a text that is not a number.
     */
    public static int intFromString(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long longFromString(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Opens this app's store listing, in the store app or else in the browser.
     */
    public static void openGooglePlay(Context context) {
        String packageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
