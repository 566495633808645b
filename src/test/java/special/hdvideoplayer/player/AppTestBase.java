package special.hdvideoplayer.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import host.MediaStoreProvider;
import host.ShadowMediaScanner;
import host.StubServer;
import special.hdvideoplayer.player.video.data.GalleryData;
import special.hdvideoplayer.player.video.data.MediaUtils;

/** The host as the start sets it up: media store, media scanner and servers, storage allowed, offline. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMediaScanner.class)
public abstract class AppTestBase {

    protected Application app;

    @Before
    public void setUpHost() throws Exception {
        app = RuntimeEnvironment.getApplication();
        MediaStoreProvider.install();
        StubServer.start();
        StubServer.registrations.clear();
        System.clearProperty("stub.storeVersion");
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        online(false);
        // A task's background work runs at once on the calling thread: the app's loaders refill
        // lists that the screens read, so a background thread would race the test's main thread
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The app keeps its state in statics, which outlive one test
        GalleryData.albums.clear();
        GalleryData.mediaItems.clear();
        GalleryData.favoriteItems.clear();
        GalleryData.galleryDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + GalleryData.GALLERY_ALBUM;
        GalleryData.galleryDirPrefix = GalleryData.galleryDir + "/";
        MediaUtils.dataLoaded = 0;
        MediaUtils.refreshPending = 0;
        MediaUtils.showProgress = false;
        TestActivity.albumListener = null;
        MyApplication.clickCount = 0;
        MyApplication.albumClickCount = 0;
        MyApplication.backPressCount = 0;
    }

    protected void online(boolean on) {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
                : null);
    }

    /** A file of the given size in a folder of the device's storage, modified at the given time. */
    protected static File file(String folder, String name, int size, long modified) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(modified);
        return file;
    }

    /** Lets timers work while the main looper runs what they post. */
    protected static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The next screen the activity opened, waiting up to a few seconds for tasks and timers. */
    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            settle();
        }
        return null;
    }
}
