/*
 * Displays one page of the home photo pager: a thumbnail first, then the full-size photo loaded
 * into the same ImageView. The Photo comes from the fragment arguments under the key "photo", so
 * the fragment must be created with that argument set. Two progress bars track the two stages, and
 * the nested listeners start the second load from inside the first load's callback.
 */
package some.one.screens.postlogin.main.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import some.one.R;
import some.one.Tools;
import some.one.model.Photo;
import some.one.tools.Images;
import some.one.tools.Navigation;

public class HomePhotosSlideFragment extends Fragment {

    /**
     * Root view returned from onCreateView. Inside the listener callbacks below, their own view
     * parameter hides this field.
     */
    private View view;
    private ImageView image;
    private ProgressBar progress;

    /**
     * Spinner for the full-size stage. It is shown only while the second load is running.
     */
    private ProgressBar progressFull;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs Navigation.loggedProfileCheck with the attaching context before any view is
        // created.
        Navigation.loggedProfileCheck(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_main_photo, container, false);
        image = view.findViewById(R.id.image);
        progress = view.findViewById(R.id.progress);
        progressFull = view.findViewById(R.id.progressFull);
        final Photo imagePhoto = (Photo)getArguments().getSerializable("photo");
        Tools.adjustRectangleViewToScreenSize(getActivity(), image);
        // Show the thumbnail first, then load the full photo over it
        ImageLoader.getInstance().displayImage(imagePhoto.getThumb(), image, Images.getMemoryCachingImageOptions(),
                new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The full photo is requested only after the thumbnail finishes, loaded or failed.
                progress.setVisibility(View.GONE);
                progressFull.setVisibility(View.VISIBLE);
                // The second load uses different display options from the thumbnail load and
                // targets the same ImageView.
                ImageLoader.getInstance().displayImage(imagePhoto.getPhoto(), image, Images.getMemoryCachingNoResetImageOptions(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressFull.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed full-size load goes through onLoadingComplete so the full-size
                        // spinner still hides. The null bitmap is never read there.
                        onLoadingComplete(imageUri, view, null);
                    }
                });
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The null bitmap is never read by the handler, which only swaps the spinners and
                // starts the full-size load.
                onLoadingComplete(imageUri, view, null);
            }
        });
        return view;
    }


}
