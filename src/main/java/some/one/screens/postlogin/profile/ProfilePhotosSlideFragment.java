/*
 * Shows one profile photo in two stages, each with its own spinner. The thumbnail loads into the
 * image view first. When that load ends, whether it succeeded or failed, the full-size photo loads
 * into the same view. The Photo comes from the "photo" argument set by ProfilePhotosSlideAdapter.
 * Attaching runs a logged-profile check through Navigation before any view is built.
 */
package some.one.screens.postlogin.profile;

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

/*
 * Fragment displaying a single profile photo,
 * first the thumbnail and then the full-size image.
 */
public class ProfilePhotosSlideFragment extends Fragment {

    private View view;
    private ImageView image;
    private ProgressBar progress;
    private ProgressBar progressFull;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Navigation.loggedProfileCheck(context);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        view = inflater.inflate(R.layout.fragment_main_photo, container, false);
        image = view.findViewById(R.id.image);
        progress = view.findViewById(R.id.progress);
        progressFull = view.findViewById(R.id.progressFull);

        // Needs arguments holding a "photo" entry. Without arguments, getArguments() returns null
        // and this line throws.
        final Photo imagePhoto = (Photo) getArguments().getSerializable("photo");

        Tools.adjustRectangleViewToScreenSize(getActivity(), image);

        // The first spinner covers the thumbnail load. The full-size load starts when it ends,
        // loaded or failed.
        ImageLoader.getInstance().displayImage(imagePhoto.getThumb(), image, Images.getMemoryCachingImageOptions(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The thumbnail spinner is hidden and the full-size spinner shown before
                        // the second request starts.
                        progress.setVisibility(View.GONE);
                        progressFull.setVisibility(View.VISIBLE);
                        // This only runs after the thumbnail load has ended, so the full-size
                        // image always comes second into the shared image field.
                        ImageLoader.getInstance().displayImage(imagePhoto.getPhoto(), image, Images.getMemoryCachingNoResetImageOptions(),
                                new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        progressFull.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        // A failed full-size load goes to onLoadingComplete with a
                                        // null bitmap, so the second spinner is hidden in both
                                        // cases.
                                        onLoadingComplete(imageUri, view, null);
                                    }
                        });
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed thumbnail still starts the full-size load, because it reuses
                        // the success path with a null bitmap.
                        onLoadingComplete(imageUri, view, null);
                    }
        });

        return view;
    }
}
