// The start: Robolectric is the app's host here. Opens the manifest's launcher activity and follows
// each screen the app opens, printing its name and saving a picture of it under target/screens/.
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import host.MediaStoreProvider;
import host.ShadowMediaScanner;
import host.StubServer;

/**
 * Runs as one JUnit test so that Robolectric supplies the framework. Native graphics makes
 * View.draw produce real pixels, and ShadowMediaScanner is installed in place of the media
 * scanner.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowMediaScanner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // When set, the videos property names a folder whose regular files are copied, with their
        // subfolders, into the emulated external storage before the media store is installed.
        String videos = System.getProperty("videos");
        if (videos != null) {
            copyVideos(Paths.get(videos), Environment.getExternalStorageDirectory().toPath());
        }
        MediaStoreProvider.install();
        // Some fetches ignore the connectivity check, so the stand-in server runs either way
        StubServer.start();
        // Any value other than exactly on counts as offline, which leaves no active network, so
        // MyApplication.isNetworkAvailable returns false.
        boolean online = "on".equals(System.getProperty("network", "off"));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);

        // Each pass builds and starts the screen the intent names, passing the intent along so its
        // extras arrive, and then records it; the walk ends when next returns null.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = null;
        while (intent != null) {
            activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
            settle();
            System.out.println(activity.getClass().getSimpleName());
            save(activity);
            intent = next(activity);
        }
    }

    /** Runs the app's timers and tasks until it opens another screen, answering "allow" when asked. */
    private static Intent next(Activity activity) throws InterruptedException {
        ShadowActivity screen = shadowOf(activity);
        ShadowActivity.PermissionsRequest answered = null;
        // 200 rounds of settle, each with 100 ms of sleep, give a screen about 20 seconds to open
        // another.
        for (int i = 0; i < 200; i++) {
            ShadowActivity.PermissionsRequest asked = screen.getLastRequestedPermission();
            // Comparing with the last answered request keeps one pending request from being
            // granted and delivered again on later rounds.
            if (asked != null && asked != answered) {
                answered = asked;
                // The application grant comes first, so a permission check inside the result
                // callback already sees it; the results array matches the request's length.
                shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
                int[] results = new int[asked.requestedPermissions.length];
                java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
            }
            Intent started = screen.getNextStartedActivity();
            // Intents with no component, such as a chooser, are taken off the queue but not
            // followed, because a class name is needed to build the screen.
            if (started != null && started.getComponent() != null) {
                return started;
            }
            settle();
        }
        return null;
    }

    /** Lets background tasks work and the main looper run what they post, 100 ms at a time. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            Thread.sleep(20);
            // The sleep lets real threads progress; idling then moves the paused main clock on 20
            // ms and runs whatever became due.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
    }

    private static void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // Pictures are named by class, so a screen shown twice overwrites its earlier picture.
        try (OutputStream out = new FileOutputStream(new File(dir, activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void copyVideos(Path from, Path storage) throws Exception {
        try (Stream<Path> files = Files.walk(from)) {
            // The method reference turns the stream into an Iterable so a plain loop can throw
            // Files.copy's checked exceptions, and the try closes the walk.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path to = storage.resolve(from.relativize(file).toString());
                Files.createDirectories(to.getParent());
                // With no copy options this throws FileAlreadyExistsException when the target
                // already exists.
                Files.copy(file, to);
            }
        }
    }
}
