/*
 * Reads a GET response body fully into memory and decodes it as UTF-8. Any IOException becomes a
 * null result, including the one getInputStream throws for an HTTP error status.
 */
package special.hdvideoplayer.player.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpStringFetcher {

    // Returns the body of a GET on url as UTF-8 text, or null when the request fails
    public String fetch(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // The finally disconnects whether reading finishes or throws, and the exception then
            // reaches the outer catch.
            try {
                InputStream in = connection.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                return out.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
