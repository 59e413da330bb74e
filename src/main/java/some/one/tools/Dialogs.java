/*
 * Shows a match dialog for a profile. The title reads "Match!" in the given font, and the profile
 * image loads into the photo view while a spinner shows. Tapping the photo opens that profile's
 * ProfileActivity.
 */
package some.one.tools;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import some.one.R;
import some.one.model.ProfileLite;
import some.one.screens.postlogin.main.adapters.GridImageView;
import some.one.screens.postlogin.profile.ProfileActivity;

public class Dialogs {

	static public void gameMatchDialog(final Activity activity, final ProfileLite profile, Typeface font) {
		final Dialog dialog = new Dialog(activity);
		dialog.setContentView(R.layout.dialog_match);
		TextView title = dialog.findViewById(R.id.title);

		title.setTypeface(font);
		title.setText("Match!");

		GridImageView image= dialog.findViewById(R.id.photo);
        final ProgressBar progress = dialog.findViewById(R.id.progress);
        // The spinner hides once the image has loaded or failed.
        ImageLoader.getInstance().displayImage(profile.getImage(), image, Images.getStandardImageOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                progress.setVisibility(View.GONE);
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile id is passed as the targetId extra through Navigation.
                Navigation.openTargetActivity(activity, ProfileActivity.class, profile.getId());
            }
        });
       // Showing a dialog for an activity that is already finishing would fail to attach its
       // window, so the dialog is skipped in that case.
       if(!activity.isFinishing()) dialog.show();
	}

}
