/*
 * Uploads a photo into one of the editor's photo slots. The PhotoType given at construction fixes
 * the picker request code, the image and progress views looked up in the host view, and the slot
 * number sent with the upload. A click on the image runs the picker flow in PhotoUploader. When
 * beginImageUpload receives the chosen Uri, it scales the bitmap, caches it to a file, shows it as
 * a dimmed thumbnail and posts it as multipart form data. Progress and the server reply come back
 * through the PhotoUploader callbacks.
 */
package some.one.model.photoUploaders;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import okhttp3.MultipartBody;

import some.one.backend.ProgressRequestBody;
import some.one.backend.RestController;
import some.one.backend.RestInterface;
import some.one.model.enums.PhotoType;
import some.one.model.exceptions.SmallImageException;
import some.one.model.interfaces.PhotoUploaderInterface;
import some.one.tools.Images;

public class EditorPhotoUploader extends PhotoUploader {

    private PhotoType photoType;

    public EditorPhotoUploader(PhotoUploaderInterface requestTarget, PhotoType photoType, RestInterface restInterface) {
        super(requestTarget, photoType.getRequestCode(), restInterface);
        this.photoType = photoType;
        // Must run after photoType is set, because the view ids come from it; the host's view must
        // already contain both ids, or the listener call fails on null.
        initFields();
    }

    private void initFields() {
        photo = requestTarget.getMyView().findViewById(photoType.getPhotoResourceId());
        progress = requestTarget.getMyView().findViewById(photoType.getProgressResourceId());
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performingChoosingPhoto();
            }
        });
    }

    public void beginImageUpload(Uri uri) {
        try {
            Bitmap bitmap = imageTools.createBitmapToBeSaved(uri, Images.MAXIMUM_DIMENSION_OF_SAVED_IMAGE, Images.MAXIMUM_DIMENSION_OF_SAVED_IMAGE);
            File cachedBitmapFile = imageTools.createTempBitmapFile(bitmap);

            // A null file means caching produced nothing, so the view is left unchanged and
            // nothing is sent.
            if (cachedBitmapFile != null) {
                setThumb(bitmap);

                MultipartBody.Part filePart =
                        MultipartBody.Part.createFormData("file", cachedBitmapFile.getName(),
                                new ProgressRequestBody(cachedBitmapFile, "image/*", this));
                RestController restController = new RestController(restInterface, this);
                // The slot number, for example 2 for SECOND, tells the server which photo position
                // to fill.
                restController.uploadImage(filePart, photoType.getType());
            }
        } catch (SmallImageException e) {
            Toast.makeText(getContext(), "Image is too small (" + e.width + "x" + e.height + "). Minimal size is 400x400px",
                    Toast.LENGTH_LONG).show();
        }
    }



}
