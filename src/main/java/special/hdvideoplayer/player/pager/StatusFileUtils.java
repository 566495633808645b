/*
 * Static helpers that locate status files on external storage, copy, delete and share them, and
 * show toasts. loadStatuses uses status type 5 for the WhatsApp statuses folder and any other
 * value for the saved folder, filters and sorts the files newest first, and fills the caller's
 * list with typed SavedStatusModel entries. copyToGallery and isFileDownloaded both resolve
 * against the saved folder from getStatusDirectory. Static fields hold the last folder scanned,
 * the one visible toast and a share cooldown.
 */
package special.hdvideoplayer.player.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.comparator.LastModifiedFileComparator;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import special.hdvideoplayer.player.model.SavedStatusModel;

public final class StatusFileUtils {

    public final static String APP_NAME = "WhatsApp Status Downloader";
    public final static String VIDEO_TYPE = "video";
    /**
     * Each loadStatuses call sets this to the folder it scanned; it may be null when the saved
     * folder cannot be created.
     */
    static File currentFolder;
    /**
     * The single toast that showToast keeps, so a new message replaces the previous one at once
     * instead of queuing behind it.
     */
    private static Toast toast;
    /**
     * True from a share until ShareCooldownReset runs one second later; shareFile ignores calls
     * while it is set.
     */
    private static boolean shareInProgress;

    /**
     * Copies the file under its own name into the saved folder; any exception, such as a missing
     * source, is logged and reported as false.
     */
    public static boolean copyToGallery(String filePath) {
        try {
            File file = new File(filePath);

            FileUtils.copyFileToDirectory(file, getStatusDirectory());

            return true;
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    /**
     * True only when the file existed and was removed; a missing path returns false without
     * logging.
     */
    public static boolean deleteFile(String path) {

        File file = new File(path);


        if (file.exists()) {
            if (file.delete()) {
                Log.e("abccccccc", "file Deleted :" + path);
                return true;
            } else {
                Log.e("abccccccc", "file not Deleted :" + path);
                return false;
            }
        }

        return false;
    }

    public static void loadStatuses(int statusType, ArrayList<SavedStatusModel> statuses) {
        // The list is cleared first, so an early return leaves the caller with an empty list
        // rather than stale entries.
        statuses.clear();

        // 5: recent statuses from the WhatsApp folder, otherwise the saved ones
        if (statusType == 5) {
            try {
                currentFolder = getWhatsAppStatusDirectory();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else
            currentFolder = getStatusDirectory();

        // A null, missing or non-directory folder leaves the list empty.
        if (currentFolder != null && currentFolder.exists() && currentFolder.isDirectory()) {
            List<File> files;

            if (statusType == 5) {
                // Keeps files modified within the last 24 hours, then drops any whose name already
                // exists in the saved folder, so the recent list shows only unsaved statuses.
                // A folder that cannot be made or listed counts as empty.
                File[] recentfiles = currentFolder.listFiles(new RecentFilesFilter(System.currentTimeMillis()));
                files = new ArrayList<>(Arrays.asList(recentfiles != null ? recentfiles : new File[0]));
                File savedFolder = getStatusDirectory();
                File[] savedfiles = savedFolder != null ? savedFolder.listFiles() : null;
                ArrayList<File> alreadySaved = new ArrayList<>();
                for (File recentFile : files) {
                    for (File savedFile : savedfiles != null ? savedfiles : new File[0]) {
                        if (recentFile.getName().equals(savedFile.getName())) {
                            alreadySaved.add(recentFile);
                        }
                    }
                }
                files.removeAll(alreadySaved);
            } else {
                File[] savedfiles = currentFolder.listFiles();
                files = Arrays.asList(savedfiles != null ? savedfiles : new File[0]);
            }

            ArrayList<File> sorted = new ArrayList<>();
            sorted.addAll(files);
            // LASTMODIFIED_REVERSE puts the newest file first, so a file modified at 10:05 comes
            // before one from 09:30.
            Collections.sort(sorted, LastModifiedFileComparator.LASTMODIFIED_REVERSE);

            // File type 1 is an image, 2 is a video
            for (File file : sorted) {
                // Files whose name maps to neither an image nor a video MIME type are skipped.
                if (isImageFile(file.getAbsolutePath())) {
                    statuses.add(new SavedStatusModel(
                            1,
                            file.getAbsolutePath(),
                            file.getName()));
                } else if (isVideoFile(file.getAbsolutePath())) {
                    statuses.add(new SavedStatusModel(
                            2,
                            file.getAbsolutePath(),
                            file.getName()));
                }
            }
        }
    }

    @Nullable
    public static File getStatusDirectory() throws NullPointerException {

        File folder = new File(Environment.getExternalStorageDirectory()
                + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "Status Downloader" + File.separator);

        // Null only when the folder is absent and mkdirs fails; an existing folder is returned
        // without being created again.
        if (!folder.exists() && !folder.isDirectory() && !folder.mkdirs()) {
            return null;
        } else
            return folder;
    }

    /**
     * Only builds the path and does not check or create the folder, so callers test exists()
     * themselves, as loadStatuses does.
     */
    public static File getWhatsAppStatusDirectory() {
        return new File(Environment.getExternalStorageDirectory() + File.separator
                + "WhatsApp" + File.separator + "Media" + File.separator + ".Statuses");
    }

    /**
     * Checks by name alone in the saved folder, so a different file with the same name also counts
     * as downloaded; exceptions count as not downloaded.
     */
    public static boolean isFileDownloaded(String fileName) {

        try {
            File file = new File(getStatusDirectory() + File.separator + fileName);
            Log.d("myFile", file.getAbsolutePath());
            return file.exists();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Guesses from the extension only, not the content; for example, a name ending in .jpg maps to
     * image/jpeg. Unknown extensions give null and false.
     */
    public static boolean isImageFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith("image");
    }

    public static boolean isVideoFile(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        return mimeType != null && mimeType.startsWith(VIDEO_TYPE);
    }

    @SuppressLint("WrongConstant")
    public static void shareFile(Context context, String filePath) {
        if (!shareInProgress) {
            shareInProgress = true;

            // Resets shareInProgress after 1s, so repeated taps meanwhile are ignored.
            Handler handler = new Handler();
            // new Handler() binds to the calling thread's looper, so shareFile must run on a
            // thread that has one, such as the main thread.
            handler.postDelayed(new ShareCooldownReset(), 1000);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(isVideoFile(filePath) ? "video/*" : "image/*");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, APP_NAME);
            shareIntent.putExtra(Intent.EXTRA_TITLE, "Status Downloader App ");

            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                context.startActivity(Intent.createChooser(shareIntent, "Choose one..."));
            } catch (Exception e) {
                showToast(context, "Not any app to handle this action");
            }
        }
    }

    @SuppressLint("WrongConstant")
    public static void showToast(Context context, String message) {
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Accepts files modified at most 24 hours before the reference time, which is taken once per
     * scan so every file is judged against the same instant.
     */
    static class RecentFilesFilter implements FileFilter {
        private final long _24Hours = 24 * 60 * 60 * 1000; // 24 hours * 60 minutes * 60 seconds * 1000 milliseconds

        private final long referenceTime;

        RecentFilesFilter(long referenceTime) {
            this.referenceTime = referenceTime;
        }

        @Override
        public boolean accept(File file) {
            // With the difference in ms, a file 23 hours old gives 82,800,000 and passes, while 25
            // hours gives 90,000,000 and fails; a future timestamp gives a negative difference and
            // passes.
            return referenceTime - file.lastModified() <= _24Hours;
        }
    }

    static class ShareCooldownReset implements Runnable {
        @Override
        public void run() {
            shareInProgress = false;
        }
    }
}
