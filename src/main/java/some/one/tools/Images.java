/*
 * Bitmap helpers bound to a Context. One path decodes an image from a Uri, rejects it if it is too
 * small, crop-scales it and applies its stored rotation. Other helpers save a bitmap as a JPEG in
 * the cache and rotate or flip a bitmap. The static ImageLoader display options differ only in
 * memory caching and in whether the view is reset before loading.
 */
package some.one.tools;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import rapid.decoder.BitmapDecoder;

import some.one.model.exceptions.SmallImageException;

public class Images {

    /**
     * Both sides of the full-size decode must reach this many pixels, and the check comes before
     * any scaling.
     */
    private static final int MINIMUM_SIZE_OF_UPLOADED_IMAGE = 400;
    public static final int MAXIMUM_DIMENSION_OF_SAVED_IMAGE = 1000;

    /**
     * The context is used for decoding, media store queries, the cache folder and toasts.
     */
    private Context context;

    public Images(Context context) {
        this.context = context;
    }

    public Bitmap createBitmapToBeSaved(Uri uri, int maximumWidthAfterScaling, int maximumHeightAfterScaling) throws SmallImageException {
        Matrix matrix = new Matrix();

        // Apply the orientation stored for the image:
        matrix.postRotate(getRotation(uri));

        // This full-size decode serves only the size check; the image is decoded again below at
        // the framed size.
        Bitmap temp = BitmapDecoder.from(context, uri).decode();

        // For example, a 1200x300 image fails on height and throws SmallImageException(1200, 300).
        if (temp.getHeight() < MINIMUM_SIZE_OF_UPLOADED_IMAGE || temp.getWidth() < MINIMUM_SIZE_OF_UPLOADED_IMAGE) {
            throw new SmallImageException(temp.getWidth(), temp.getHeight());
        }
        // CENTER_CROP fills the requested frame and trims the overflow. The rotation is applied
        // after the crop, so at 90 or 270 degrees the returned width and height are swapped
        // relative to the frame.
        temp = BitmapDecoder.from(context, uri).frame(maximumWidthAfterScaling, maximumHeightAfterScaling, ImageView.ScaleType.CENTER_CROP).decode();

        return Bitmap.createBitmap(
                temp,
                0,
                0,
                temp.getWidth(),
                temp.getHeight(),
                matrix,
                true);
    }

    public Bitmap rescaleBitmap(Bitmap bitmap, int maximumWidthAfterScaling, int maximumHeightAfterScaling) {
        return BitmapDecoder.from(bitmap).frame(maximumWidthAfterScaling, maximumHeightAfterScaling, ImageView.ScaleType.CENTER_CROP).decode();
    }

    private int getRotation(Uri uri) {
        String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
        Cursor cur = context.getContentResolver().query(uri, orientationColumn, null, null, null);
        // When the query returns no cursor or no row, the rotation is 0, and the cursor is closed
        // on both branches.
        if (cur != null && cur.moveToFirst()) {
            int orientation = cur.getInt(cur.getColumnIndex(orientationColumn[0]));
            cur.close();
            return orientation;
        }
        else {
            if (cur != null) cur.close();
            return 0;
        }
    }

    public File createTempBitmapFile(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                // Each call writes a new file with a random UUID name under the cache's images
                // folder, creating the folder if needed, and leaves the file with the caller.
                File outputDir = new File(context.getCacheDir(), "images");
                File outputFile = new File(outputDir, UUID.randomUUID().toString());
                if (!outputDir.exists()) {
                    outputDir.mkdirs();
                }
                outputFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(outputFile);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    fos.flush();
                } finally {
                    fos.close();
                }
                return outputFile;
            } catch (IOException e) {
                // On I/O failure a toast is shown and null is returned, the same result as passing
                // a null bitmap.
                e.printStackTrace();
                Toast.makeText(context, "Problem when caching your image. Not enough space on device?", Toast.LENGTH_LONG).show();
            }
        }
        return null;
    }

    public Bitmap rotate(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    public Bitmap flip(Bitmap original, boolean horizontal, boolean vertical) {
        Matrix matrix = new Matrix();
        // A scale of -1 mirrors that axis, so with both flags true the result equals a 180 degree
        // rotation.
        matrix.preScale(horizontal ? -1 : 1, vertical ? -1 : 1);
        return Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);
    }

    /**
     * Caches in memory and on disk, and clears the view before loading.
     */
    public static DisplayImageOptions getMemoryCachingImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .build();
    }
    
    /**
     * Same as the previous options, except the old image stays in the view until the new one
     * arrives.
     */
    public static DisplayImageOptions getMemoryCachingNoResetImageOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .resetViewBeforeLoading(false)
                .considerExifParams(true)
                .build();
    }

    /**
     * Disk cache only; Dialogs uses these options for the match photo.
     */
    public static DisplayImageOptions getStandardImageOptions() {
         return new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * These settings match getStandardImageOptions.
     */
    public static DisplayImageOptions getDisabledCachingOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .build();
    }


}
