/*
 * Does the same upload flow as the editor uploader but is fixed to the main photo. It uses its own
 * request code, 9438, rather than the one PhotoType.MAIN would give (19831). It looks up the main
 * image and progress views by id. It sends PhotoType.MAIN's slot number, 1, with the upload.
 */
package some.one.model.photoUploaders;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import okhttp3.MultipartBody;

import some.one.R;
import some.one.backend.ProgressRequestBody;
import some.one.backend.RestController;
import some.one.backend.RestInterface;
import some.one.model.enums.PhotoType;
import some.one.model.exceptions.SmallImageException;
import some.one.model.interfaces.PhotoUploaderInterface;
import some.one.tools.Images;

public class MainPhotoUploader extends PhotoUploader {

    public static final int REQUEST_CODE = 9438;

    public MainPhotoUploader(PhotoUploaderInterface requestTarget, RestInterface restInterface) {
        super(requestTarget, REQUEST_CODE, restInterface);
        initFields();
    }

    private void initFields() {
        photo = requestTarget.getMyView().findViewById(R.id.mainPhoto);
        progress = requestTarget.getMyView().findViewById(R.id.progressMainPhoto);
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performingChoosingPhoto();
            }
        });
    }

    public void beginImageUpload(Uri uri) {
        try {

            // Either image call may throw SmallImageException. That ends the attempt with the
            // toast below, before setThumb changes any view.
            Bitmap bitmap = imageTools.createBitmapToBeSaved(uri, Images.MAXIMUM_DIMENSION_OF_SAVED_IMAGE, Images.MAXIMUM_DIMENSION_OF_SAVED_IMAGE);
            File cachedBitmapFile = imageTools.createTempBitmapFile(bitmap);

            if (cachedBitmapFile != null) {
                setThumb(bitmap);

                // The file is posted under the form field "file". ProgressRequestBody reports
                // progress, error and finish to this object's upload callbacks while sending.
                MultipartBody.Part filePart =
                        MultipartBody.Part.createFormData("file", cachedBitmapFile.getName(),
                                new ProgressRequestBody(cachedBitmapFile, "image/*", this));
                // This object implements RestReceiverInterface and is passed as the receiver, so
                // the server reply lands in its notifySuccess or notifyError.
                RestController restController = new RestController(restInterface, this);
                restController.uploadImage(filePart, PhotoType.MAIN.getType());
            }
        } catch (SmallImageException e) {
            Toast.makeText(getContext(), "Image is too small (" + e.width + "x" + e.height + "). Minimal size is 400x400px",
                    Toast.LENGTH_LONG).show();
        }
    }

}
