// Stands in for the device's media store (authority "media"): the files table, made from the image and video files on external storage.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.Locale;

public class MediaStoreProvider extends ContentProvider {

    public static final Uri FILES = MediaStore.Files.getContentUri("external");

    /** Replaces Robolectric's own media provider; call it in each test's setup. */
    public static MediaStoreProvider install() {
        return Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** The row id of a file, the same on every query. */
    public static long idOf(String path) {
        // Ids here are a hash of the path, not row ids assigned by the store as on a device.
        return new File(path).getPath().hashCode() & 0x7fffffffL;
    }

    static int mediaType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.matches(".*\\.(jpe?g|png|gif|webp|bmp|heic)"))
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        if (n.matches(".*\\.(mp4|m4v|3gp|mkv|webm|avi|mov|flv|wmv|ts|mpe?g)"))
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every query rebuilds the table from external storage, so file changes show at once
        // without a scan, unlike on a device.
        final SQLiteDatabase db = load();
        Cursor cursor = db.query("files", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
        return new CursorWrapper(cursor) {
            @Override
            public void close() {
                super.close();
                db.close();
            }
        };
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = load();
        int count = 0;
        try (Cursor cursor = db.query("files", new String[]{"_data"}, where(uri, selection), args(uri, selectionArgs), null, null, null)) {
            while (cursor.moveToNext()) {
                if (new File(cursor.getString(0)).delete())
                    count++;
            }
        }
        db.close();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Adds nothing and returns null in this stub, unlike the media store, which adds a row and
     * returns its uri.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    // A uri ending in a number names that one row.
    private static String where(Uri uri, String selection) {
        return isItem(uri) ? DatabaseUtils.concatenateWhere(selection, "_id=?") : selection;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        return isItem(uri) ? DatabaseUtils.appendSelectionArgs(selectionArgs, new String[]{uri.getLastPathSegment()}) : selectionArgs;
    }

    private static boolean isItem(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    private static SQLiteDatabase load() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER, _data TEXT, media_type INTEGER, datetaken INTEGER,"
                + " bucket_id INTEGER, bucket_display_name TEXT)");
        addFolder(db, Environment.getExternalStorageDirectory());
        return db;
    }

    // Hidden files and folders stay out, as on a device.
    private static void addFolder(SQLiteDatabase db, File folder) {
        File[] files = folder.listFiles();
        if (files == null)
            return;
        for (File file : files) {
            if (file.getName().startsWith("."))
                continue;
            if (file.isDirectory()) {
                addFolder(db, file);
            } else if (mediaType(file.getName()) != MediaStore.Files.FileColumns.MEDIA_TYPE_NONE) {
                db.execSQL("INSERT INTO files VALUES (?, ?, ?, ?, ?, ?)", new Object[]{idOf(file.getPath()), file.getPath(),
                        mediaType(file.getName()), file.lastModified(), folder.getPath().hashCode(), folder.getName()});
            }
        }
    }
}
