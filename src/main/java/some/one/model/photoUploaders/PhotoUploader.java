/*
 * Shared base for photo uploaders. It opens the system picker, displays stored photos, and turns
 * upload and server callbacks into states of one image view and progress bar. A click leads to
 * performingChoosingPhoto, which first checks read storage permission and then starts a chooser on
 * the host fragment with the subclass's request code. Subclasses call setThumb before sending,
 * ProgressRequestBody callbacks move the bar, and the REST reply ends in one of two paths.
 * notifySuccess restores the view and hands the Photo to the host, while notifyError shows a toast
 * and a placeholder.
 */
package some.one.model.photoUploaders;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import some.one.R;
import some.one.backend.ProgressRequestBody;
import some.one.backend.RestInterface;
import some.one.model.Photo;
import some.one.model.enums.ResponseStatus;
import some.one.model.interfaces.PhotoUploaderInterface;
import some.one.model.interfaces.RestReceiverInterface;
import some.one.tools.Images;

public class PhotoUploader implements ProgressRequestBody.UploadCallbacks, RestReceiverInterface {

    /**
     * Assigned by each subclass's initFields after this constructor returns, so photo and progress
     * are null until the subclass constructor has finished.
     */
    protected ImageView photo;
    protected ProgressBar progress;
    protected PhotoUploaderInterface requestTarget;
    protected int requestCode;
    protected RestInterface restInterface;
    protected Images imageTools;

    public PhotoUploader(PhotoUploaderInterface requestTarget, int requestCode, RestInterface restInterface) {
        this.requestTarget = requestTarget;
        this.requestCode = requestCode;
        this.restInterface = restInterface;
        // Built from the host fragment's activity, so the fragment must be attached when an
        // uploader is created.
        this.imageTools = new Images(requestTarget.getMyFragment().getActivity());
    }

    protected void performingChoosingPhoto() {
        // Without permission, this click only asks for it and opens no picker.
        if (checkStoragePermissions()) {
            Intent intent = new Intent();
            intent.setType("image/jpg, image/jpeg, image/png");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // The fragment, not the activity, starts the chooser, so the result comes back to the
            // fragment under requestCode.
            requestTarget.getMyFragment().startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
        }
    }

    /**
     * Shows an already stored photo from its URL with memory caching. While it loads, the image is
     * half transparent and disabled. Success, failure and cancellation all reset the view the same
     * way.
     */
    public void initImage(Photo photoItem) {
        ImageLoader.getInstance().displayImage(
                photoItem.getPhoto(),
                photo,
                Images.getMemoryCachingImageOptions(),
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progress.setVisibility(View.VISIBLE);
                        progress.setProgress(0);
                        photo.setEnabled(false);
                        photo.setAlpha(.5f);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progress.setVisibility(View.INVISIBLE);
                        progress.setProgress(0);
                        photo.setEnabled(true);
                        photo.setAlpha(1f);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progress.setVisibility(View.INVISIBLE);
                        progress.setProgress(0);
                        photo.setEnabled(true);
                        photo.setAlpha(1f);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progress.setVisibility(View.INVISIBLE);
                        progress.setProgress(0);
                        photo.setEnabled(true);
                        photo.setAlpha(1f);
                    }
                },
                new ImageLoadingProgressListener() {
                    // For example, 300 of 1200 gives 100 * 300 / 1200 = 25. The long multiply
                    // keeps 100 * current from overflowing int on large totals.
                    @Override
                    public void onProgressUpdate(String imageUri, View view, int current, int total) {
                        // progress is shown as a percentage; total may be unknown
                        progress.setProgress(total > 0 ? (int) (100L * current / total) : 0);
                    }
                }
        );
    }

    public boolean checkStoragePermissions() {
        // Checks and requests read access to external storage, passing 28474 as the request id.
        if (ContextCompat.checkSelfPermission(requestTarget.getMyFragment().getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requestTarget.getMyFragment().getActivity(),
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    28474);
            return false;
        }
        return true;
    }

    /**
     * Shows the local bitmap disabled at 0.4 alpha with the bar visible, which blocks another pick
     * until notifySuccess or notifyError re-enables the image.
     */
    protected void setThumb(Bitmap bitmap) {
        progress.setVisibility(View.VISIBLE);
        photo.setImageBitmap(bitmap);
        photo.setEnabled(false);
        photo.setAlpha(0.4f);
    }

    /**
     * Restores full opacity and hides the bar; the bitmap shown by setThumb stays in place.
     */
    public void notifySuccess() {
        photo.setAlpha(1.0f);
        progress.setProgress(0);
        progress.setVisibility(View.INVISIBLE);
        photo.setEnabled(true);
    }

    /**
     * Swaps in the placeholder at 0.4 alpha but re-enables the image, so another pick is possible.
     */
    public void notifyError() {
        Toast.makeText(requestTarget.getMyFragment().getActivity(), "Error occurred.. Please try again", Toast.LENGTH_SHORT).show();
        photo.setAlpha(0.4f);
        photo.setImageResource(R.drawable.placeholder_main);
        progress.setProgress(0);
        progress.setVisibility(View.INVISIBLE);
        photo.setEnabled(true);
    }

    /**
     * Receives the percentage from ProgressRequestBody as the file is sent.
     */
    @Override
    public void onProgressUpdate(int percentage) {
        progress.setProgress(percentage);
    }

    @Override
    public void onError() {
        // notifyError() shows the error toast.
        notifyError();
    }

    /**
     * Does nothing here, because the view is reset only when the server reply arrives.
     */
    @Override
    public void onFinish() {

    }

    @Override
    public Context getContext() {
        // Returns null if the host fragment is no longer attached.
        return requestTarget.getMyFragment().getActivity();
    }

    @Override
    public void notifySuccess(Object object) {
        // Only a Photo result counts; any other object leaves the thumbnail dimmed and disabled.
        if (object instanceof Photo) {
            notifySuccess();
            requestTarget.notifySuccess((Photo) object);
        }
    }

    @Override
    public void notifyError(String error) {
        // notifyError() shows the error toast.
        notifyError();
    }

    /**
     * Fail statuses change nothing, so after one the image stays as setThumb left it.
     */
    @Override
    public void notifyFail(ResponseStatus status) {

    }
}
