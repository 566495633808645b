// Stands in for the device's media scanner: Robolectric's MediaScannerConnection never calls back.
package host;

import android.content.ContentUris;
import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner {

    /** Calls back for each path with its MediaStoreProvider Uri (null when the file is not there). */
    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        for (String path : paths) {
            if (callback != null)
                callback.onScanCompleted(path, new File(path).exists()
                        ? ContentUris.withAppendedId(MediaStoreProvider.FILES, MediaStoreProvider.idOf(path)) : null);
        }
    }
}
