package special.hdvideoplayer.player.video.data;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;

import special.hdvideoplayer.player.video.model.AlbumInfo;
import special.hdvideoplayer.player.video.model.MediaItem;

/**
 * Static state and helpers that load MediaStore videos into GalleryData's shared lists.
 */
public class MediaUtils {

    public static int pendingFlag;
    public static boolean showProgress;
    public static int dataLoaded = 0;
    public static int refreshCount = 0;
    public static int refreshPending = 0;

    /**
     * Converts dp to pixels. For example, with density 2.0, 16 dp gives 32 px.
     */
    public static float dpToPx(Context context, float dp) {
        return context.getResources().getDisplayMetrics().density * dp;
    }

    /**
     * Returns false when the file is already missing. Otherwise it removes the MediaStore row
     * first and falls back to File.delete if the file survives that.
     */
    public static boolean deleteMedia(Context context, MediaItem item) {

        boolean success = false;
        File file = new File(item.getPath());
        if (file.exists()) {

            ContentResolver resolver = context.getContentResolver();
            Uri uri = MediaStore.Files.getContentUri("external");
            resolver.delete(uri, MediaStore.Files.FileColumns._ID + "=" + item.getId(), null);
            if (!file.exists()) {
                success = true;
            } else {
                success = file.delete();
            }
        }
        return success;
    }

    /**
     * Call after loadMedia. Each bucket gets one album, taken from its first item in mediaItems,
     * which is the newest by date taken.
     */
    public static void loadAlbums(Context context) {

        GalleryData.albums.clear();
        HashSet<String> seenBuckets = new HashSet<>();

        for (MediaItem item : GalleryData.mediaItems) {

            // The set keeps a bucket from being added twice when several of its items appear in
            // the list.
            if (seenBuckets.contains(item.getBucketId()))
                continue;

            ContentResolver resolver = context.getContentResolver();
            Uri uri = MediaStore.Files.getContentUri("external");

            // The count covers both images and videos in the bucket, even though loadMedia
            // collects only videos.
            String selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE + " OR "
                    + MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO + ")"
                    + " AND " + MediaStore.Files.FileColumns.BUCKET_ID + "='" + item.getBucketId() + "'";

            Cursor cursor = resolver.query(uri, new String[]{MediaStore.Files.FileColumns.MEDIA_TYPE,
                            MediaStore.Files.FileColumns.BUCKET_ID},
                    selection, null, null);


            //Added to the Arraylist
            AlbumInfo album = new AlbumInfo(item.getBucketId(), item.getParent(), item.getPath(), cursor.getCount(), item.getMediaType());
            GalleryData.albums.add(album);

            cursor.close();
            seenBuckets.add(item.getBucketId());


        }

        //Now adding the albums from the Favorite Database
        GalleryDatabase databaseHandler = new GalleryDatabase(context);
        try {
            ArrayList<MediaItem> favoriteMediaList = databaseHandler.getFavorites();
            if (favoriteMediaList != null) {
                // An empty list makes get(0) throw. The catch below absorbs it, so no Favorite
                // album is added.
                MediaItem item = favoriteMediaList.get(0);
                if (item != null) {
                    AlbumInfo albumFavorite = new AlbumInfo(item.getBucketId(), item.getParent(), item.getPath(), favoriteMediaList.size(), item.getMediaType());
                    // Index 0 keeps the Favorite album at the top of the grid.
                    GalleryData.albums.add(0, albumFavorite);
                }

                favoriteMediaList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            databaseHandler.close();
        }

    }

    /**
     * Refills GalleryData.mediaItems in place with every video whose file exists, newest date taken
     * first.
     */
    public static void loadMedia(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");

        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;


        Cursor cursor = resolver.query(uri, new String[]{MediaStore.Files.FileColumns._ID,
                        MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.DATE_TAKEN,
                        MediaStore.Files.FileColumns.BUCKET_ID, MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME},
                selection, null, MediaStore.Files.FileColumns.DATE_TAKEN + " DESC");

        ArrayList<MediaItem> mediaList = GalleryData.mediaItems;
        // The shared list is cleared and refilled rather than replaced, so everything holding a
        // reference sees the new items.
        mediaList.clear();

        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {

            String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
            File file = new File(filePath);

            if (!file.exists()) {
                continue;
            }

            long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATE_TAKEN));
            String newData = formatDateLabel(context, dateTaken);

            MediaItem item = new MediaItem(
                    cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID)),
                    cursor.getInt(cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE)),
                    dateTaken,
                    newData,
                    cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_ID)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.BUCKET_DISPLAY_NAME)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA)));

            mediaList.add(item);
        }

        cursor.close();
    }

    /**
     * The value goes to setTimeInMillis, so it is read as milliseconds since the epoch. Today and
     * yesterday labels keep a trailing space.
     */
    public static String formatDateLabel(Context context, long timeMillis) {
        Calendar homeCal = Calendar.getInstance();

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeMillis);

        if (isSameDay(homeCal, cal))
            return "Today ";
        // Moving one day back handles month and year rollover. For example, 1 Jan becomes 31 Dec
        // of the previous year.
        homeCal.add(Calendar.DAY_OF_MONTH, -1);
        if (isSameDay(homeCal, cal))
            return "Yesterday ";
        else
            return DateFormat.format("dd MMM yyyy", cal).toString();
    }

    /**
     * Comparing year and day of year gives calendar-day equality regardless of the time of day.
     */
    private static boolean isSameDay(Calendar first, Calendar second) {
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    public static void shareImages(Context context, ArrayList uris) {

        if (uris != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");

                // The action is switched to SEND_MULTIPLE so EXTRA_STREAM can carry the whole
                // list. A null list does nothing.
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

                context.startActivity(Intent.createChooser(intent, "Share Image"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
