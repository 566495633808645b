package special.hdvideoplayer.player.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpPinger {

    // Sends a GET on url, up to tries times until one gets an answer; the answer is not read
    public void ping(String url, int tries) {
        for (int i = 0; i < tries; i++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.getResponseCode();
                connection.disconnect();
                return;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
