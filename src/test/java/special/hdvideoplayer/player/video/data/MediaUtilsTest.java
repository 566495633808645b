/*
 * Tests MediaUtils against the media store stub and GalleryDatabase. loadMedia fills
 * GalleryData.mediaItems, and loadAlbums then builds GalleryData.albums, so each test calls them
 * in that order. formatDateLabel is tested at the edges of today and yesterday, and on a fixed
 * date.
 */
package special.hdvideoplayer.player.video.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;

import host.MediaStoreProvider;
import special.hdvideoplayer.player.AppTestBase;
import special.hdvideoplayer.player.video.model.AlbumInfo;
import special.hdvideoplayer.player.video.model.MediaItem;

public class MediaUtilsTest extends AppTestBase {

    /**
     * Turns the albums into strings of name and count, such as "A 2", so order and counts are
     * checked by one assertion.
     */
    private static List<String> albums() {
        List<String> names = new ArrayList<>();
        for (AlbumInfo album : GalleryData.albums) {
            names.add(album.getName() + " " + album.getCount());
        }
        return names;
    }

    /**
     * Writes a favorite row directly. Its media id is computed the way the stub computes ids, so
     * the row matches the stub's files table.
     */
    private void addFavorite(SQLiteDatabase db, File file) {
        ContentValues row = new ContentValues();
        row.put(GalleryDatabase.COLUMN_MEDIA_ID, MediaStoreProvider.idOf(file.getPath()));
        row.put(GalleryDatabase.COLUMN_DATA, file.getPath());
        db.insert(GalleryDatabase.TABLE_FAVORITE, null, row);
    }

    @Test
    public void videosNewestFirstOneAlbumPerFolder() throws Exception {
        // The timestamps interleave the two folders: a2 is newest, then b1, then a1. Items must
        // follow time alone, while albums group by folder, giving A two items. The .mkv file must
        // count as a video.
        File a1 = file("A", "a1.mp4", 1, 1000000);
        File b1 = file("B", "b1.mkv", 1, 2000000);
        File a2 = file("A", "a2.mp4", 1, 3000000);
        MediaUtils.loadMedia(app);
        MediaUtils.loadAlbums(app);
        List<String> paths = new ArrayList<>();
        for (MediaItem item : GalleryData.mediaItems) {
            paths.add(item.getPath());
        }
        assertEquals(Arrays.asList(a2.getPath(), b1.getPath(), a1.getPath()), paths);
        assertEquals(Arrays.asList("A 2", "B 1"), albums());
    }

    @Test
    public void favoriteAlbumFirstWithoutGoneFiles() throws Exception {
        File kept = file("A", "a1.mp4", 1, 1000000);
        File gone = file("A", "a2.mp4", 1, 2000000);
        // Both files are made favorites, and then one is deleted from disk. Loading must put a
        // Favorite album first holding only the remaining file. It must also drop the stale row,
        // leaving one entry in the table.
        GalleryDatabase db = new GalleryDatabase(app);
        addFavorite(db.getWritableDatabase(), kept);
        addFavorite(db.getWritableDatabase(), gone);
        gone.delete();
        MediaUtils.loadMedia(app);
        MediaUtils.loadAlbums(app);
        assertEquals(Arrays.asList("Favorite 1", "A 1"), albums());
        assertEquals(1, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), GalleryDatabase.TABLE_FAVORITE));
        db.close();
        // Kept in the app's private storage, out of other apps' reach
        assertTrue(app.getDatabasePath("gallery").exists());
        assertFalse(new File(GalleryData.galleryDirPrefix + "gallery").exists());
    }

    @Test
    public void datesLabelledByCalendarDay() {
        // Builds local midnight of today, and then of yesterday.
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long today = day.getTimeInMillis();
        day.add(Calendar.DAY_OF_MONTH, -1);
        long yesterday = day.getTimeInMillis();
        // Both labels carry a trailing space, which the expected strings keep.
        assertEquals("Today ", MediaUtils.formatDateLabel(app, today));
        // today - 1 is the last millisecond of yesterday, so the label follows the calendar day,
        // not a 24-hour span. yesterday - 1 falls on the day before and gets a full date: a
        // two-digit day, a three-letter month and a four-digit year.
        assertEquals("Yesterday ", MediaUtils.formatDateLabel(app, today - 1));
        assertEquals("Yesterday ", MediaUtils.formatDateLabel(app, yesterday));
        assertTrue(MediaUtils.formatDateLabel(app, yesterday - 1).matches("\\d\\d \\w{3} \\d{4}"));
        // Noon on 5 March 2020 gives "05 Mar 2020", which shows the day is zero-padded.
        day.set(2020, Calendar.MARCH, 5, 12, 0);
        assertEquals("05 Mar 2020", MediaUtils.formatDateLabel(app, day.getTimeInMillis()));
    }
}
