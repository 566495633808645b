// Stands in for the servers the app names (ad config, device registration, store page): one loopback server reached through the JVM's proxy settings.
package host;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class StubServer {

    /** The device registration URLs received, oldest first. */
    public static final List<String> registrations = Collections.synchronizedList(new ArrayList<String>());

    private static ServerSocket server;
    private static SSLContext tls;

    /**
     * Starts the server once and points the proxy and trust store settings at it (again on each call).
     * The ad config comes from the file in stub.adsConfig, the store's version from stub.storeVersion.
     */
    public static synchronized int start() throws Exception {
        String store = System.getProperty("stub.keystore", "target/stub-server.jks");
        if (server == null) {
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance(new File(store), password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(keyStore, password);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keyStore);
            tls = SSLContext.getInstance("TLS");
            tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread thread = new Thread(StubServer::accept, "stub-server");
            thread.setDaemon(true);
            thread.start();
        }
        String port = String.valueOf(server.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", store);
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        // The trust store setting is read only once per run, so https made before this would not see it.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        return server.getLocalPort();
    }

    private static void accept() {
        while (true) {
            try {
                Socket socket = server.accept();
                Thread thread = new Thread(() -> serve(socket), "stub-server-connection");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    // Plain http comes with the absolute URL; https comes as CONNECT, then TLS on the same socket.
    private static void serve(Socket socket) {
        try (Socket plain = socket) {
            String[] request = readRequestLine(plain.getInputStream());
            if (request[0].equals("CONNECT")) {
                plain.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.UTF_8));
                String host = request[1].split(":")[0];
                try (SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(plain, host, 443, true)) {
                    secure.setUseClientMode(false);
                    answer(secure, "https://" + host + readRequestLine(secure.getInputStream())[1]);
                }
            } else {
                answer(plain, request[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void answer(Socket socket, String url) throws IOException {
        String version = System.getProperty("stub.storeVersion");
        if (url.startsWith("http://ads-config.example/Ads_id/hd_videoplayer_special.php")) {
            String config = System.getProperty("stub.adsConfig", "stubs/host/ads-config.json");
            reply(socket, 200, "application/json", new String(Files.readAllBytes(Paths.get(config)), StandardCharsets.UTF_8));
        } else if (url.startsWith("http://push-service.example/GCM/gcm.php")) {
            registrations.add(url);
            reply(socket, 200, "text/plain", "ok");
        } else if (url.startsWith("https://play.google.com/store/apps/details") && version != null) {
            reply(socket, 200, "text/html", "<html><body><div><span>Current Version</span><span>" + version
                    + "</span></div></body></html>");
        } else {
            reply(socket, 404, "text/plain", "not found");
        }
    }

    private static void reply(Socket socket, int code, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "; charset=utf-8\r\nContent-Length: " + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(bytes);
        out.flush();
    }

    // Reads the request head byte by byte, so nothing after it is taken from the stream.
    private static String[] readRequestLine(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        int c;
        while (head.indexOf("\r\n\r\n") < 0 && (c = in.read()) != -1)
            head.append((char) c);
        return head.toString().split("\r\n")[0].split(" ");
    }
}
