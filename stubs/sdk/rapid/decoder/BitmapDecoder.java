// Replacement for the rapid.decoder BitmapDecoder library (not served): decodes an image from a
// content Uri (or takes a Bitmap) and frames it with a centre crop.
package rapid.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class BitmapDecoder {
    private final Context context;
    private final Uri uri;
    private final Bitmap bitmap;
    private int frameWidth;
    private int frameHeight;

    private BitmapDecoder(Context context, Uri uri, Bitmap bitmap) {
        this.context = context;
        this.uri = uri;
        this.bitmap = bitmap;
    }

    public static BitmapDecoder from(Context context, Uri uri) {
        return new BitmapDecoder(context, uri, null);
    }

    public static BitmapDecoder from(Bitmap bitmap) {
        return new BitmapDecoder(null, null, bitmap);
    }

    /** Only ImageView.ScaleType.CENTER_CROP, the one the app uses, is done. */
    public BitmapDecoder frame(int width, int height, ImageView.ScaleType scaleType) {
        frameWidth = width;
        frameHeight = height;
        return this;
    }

    /**
     * The image, scaled so that it fills the frame and cut to the frame's centre when a frame is
     * set; null when it can't be read or decoded.
     */
    public Bitmap decode() {
        Bitmap source = bitmap != null ? bitmap : decodeUri();
        if (source == null || frameWidth <= 0 || frameHeight <= 0) {
            return source;
        }
        float scale = Math.max((float) frameWidth / source.getWidth(), (float) frameHeight / source.getHeight());
        int scaledWidth = Math.max(frameWidth, Math.round(source.getWidth() * scale));
        int scaledHeight = Math.max(frameHeight, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);
        return Bitmap.createBitmap(scaled, (scaledWidth - frameWidth) / 2, (scaledHeight - frameHeight) / 2, frameWidth, frameHeight);
    }

    private Bitmap decodeUri() {
        try (InputStream stream = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(stream);
        } catch (IOException e) {
            return null;
        }
    }
}
