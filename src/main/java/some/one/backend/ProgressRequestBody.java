/*
 * Streams a file into the request in 2048-byte chunks and, after each chunk, posts the share
 * written so far as a percentage. After the last chunk it posts onFinish; on a read or write
 * failure it posts onError and rethrows. All callbacks go through one main-looper Handler, so the
 * listener gets them on the UI thread in the order they were posted.
 */
package some.one.backend;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import android.os.Handler;
import android.os.Looper;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * File request body that reports the share of the file written so far to its UploadCallbacks.
 * OkHttp writes on its own thread, so the callbacks are posted to the main thread.
 */
public class ProgressRequestBody extends RequestBody {

    public interface UploadCallbacks {
        void onProgressUpdate(int percentage);

        void onError();

        void onFinish();
    }

    private File file;
    private String contentType;
    private UploadCallbacks listener;
    /**
     * Bound to the main looper explicitly, so it works whichever thread builds the body.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(File file, String contentType, UploadCallbacks listener) {
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return MediaType.parse(contentType);
    }

    @Override
    public long contentLength() {
        // Matches the bytes writeTo sends, so the request can carry an exact Content-Length.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long total = file.length();
        long uploaded = 0;
        byte[] buffer = new byte[2048];
        FileInputStream in = new FileInputStream(file);
        try {
            int read;
            while ((read = in.read(buffer)) != -1) {
                sink.write(buffer, 0, read);
                uploaded += read;
                // 100L keeps the product in long before dividing; reads of 2048, 2048 and 904
                // bytes from a 5000-byte file report 40, 81 and 100.
                final int percentage = total > 0 ? (int) (100L * uploaded / total) : 100;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgressUpdate(percentage);
                    }
                });
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish();
                }
            });
        } catch (IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError();
                }
            });
            // Rethrown so OkHttp fails the call as well as telling the listener.
            throw e;
        } finally {
            // Runs on every path, including the rethrow.
            in.close();
        }
    }
}
