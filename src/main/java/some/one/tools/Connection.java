/*
 * Sends form-style POST requests and returns the response body as a string. The public methods
 * build a body, prepareConnection opens the connection and writes that body, and
 * connectAndGetResult reads the reply as UTF-8. Any I/O failure along the way ends in an empty
 * string rather than an exception.
 */
package some.one.tools;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import some.one.model.enums.Url;

public class Connection {

    public String getPostContentUsingProfileAndTarget(Url url, String profileId, String targetId) {
        // The values are joined exactly as given, so profileId "5" and targetId "9" give
        // profile_id=5&target_id=9.
        String postParams = "profile_id="+ profileId +"&target_id="+ targetId;
        return getPostContent(url, postParams);
    }

    public String getPostContentUsingProfile(Url url, String profileId) {
        String postParams = "profile_id="+ profileId;
        return getPostContent(url, postParams);
    }

    public String getPostContent(Url url, String postParams) {
        HttpURLConnection httpConn = prepareConnection(url.toString(), "POST", postParams);
        return connectAndGetResult(httpConn);
    }

    private HttpURLConnection prepareConnection(String urlPath, String requestMethod, String postParams) {
        HttpURLConnection httpConn;
        try {
            URL url = new URL(urlPath);
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setRequestMethod(requestMethod);
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);

            // The body is written before any read, and the stream is closed in finally even if the
            // write throws.
            if(postParams != null) {
                DataOutputStream wr = new DataOutputStream(httpConn.getOutputStream());
                try {
                    wr.writeBytes(postParams);
                    wr.flush();
                } finally {
                    wr.close();
                }
            }
        }
        catch (IOException e) {
            // A failure to open or write gives null, which connectAndGetResult turns into an empty
            // result through its NullPointerException catch.
            httpConn = null;
        }
        return httpConn;
    }

    private String connectAndGetResult(HttpURLConnection httpConn) {
        String result = "";
        try {
            // The reply is read one char at a time, decoded as UTF-8, until end of stream.
            BufferedReader buffer = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), "UTF-8"));
            StringBuilder resultBuilded = new StringBuilder();
            int byt;
            while ((byt = buffer.read()) != -1) {
               resultBuilded.append((char) byt);
            }
            httpConn.connect();
            buffer.close();
            return resultBuilded.toString();
        }
        catch (IOException | NullPointerException e) {

        }
        finally {
            // Releases the connection, and with it the stream the reader reads, on every path.
            if (httpConn != null) httpConn.disconnect();
        }
        // This is reached only after a caught exception, so callers get "" both on failure and for
        // an empty body.
        return result;
    }

}
