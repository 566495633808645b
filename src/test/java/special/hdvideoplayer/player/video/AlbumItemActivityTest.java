/*
 * Tests the album screen that lists the videos of one folder. Each test writes files with chosen
 * sizes and timestamps. It opens the home screen, taps the folder's cell and builds
 * AlbumItemActivity from the intent that tap started. It then drives the list with taps, long
 * presses and button clicks. The checks cover sort order, size labels, the badge on a played
 * video, MyApplication's ad click counter, multi-select delete and multi-select share. settle() is
 * called after each screen starts and before its views are read.
 */
package special.hdvideoplayer.player.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import special.hdvideoplayer.player.AppTestBase;
import special.hdvideoplayer.player.MyApplication;
import special.hdvideoplayer.player.R;
import special.hdvideoplayer.player.TestActivity;
import special.hdvideoplayer.player.UI.VideoActivity;

public class AlbumItemActivityTest extends AppTestBase {

    /**
     * Kept as a field because selectAllDeletesAndHomeReloads reads the home grid again after the
     * album screen closes.
     */
    private TestActivity home;

    /** Starts the home screen, taps the folder's cell and starts the album screen it asked for. */
    private ActivityController<AlbumItemActivity> openAlbum(String folder) throws Exception {
        home = Robolectric.buildActivity(TestActivity.class).setup().get();
        settle();
        GridView grid = home.findViewById(R.id.gvAlbumName);
        // Clicks each cell whose album label equals the folder name. Only laid-out children are
        // searched, so the folder must be among the cells the grid has drawn.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (folder.equals(text(grid.getChildAt(i), R.id.txtAlbum))) {
                grid.getChildAt(i).performClick();
            }
        }
        Intent intent = nextStarted(home);
        ActivityController<AlbumItemActivity> album = Robolectric.buildActivity(AlbumItemActivity.class, intent).setup();
        settle();
        return album;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Simulates a long press with real touch events. ACTION_DOWN is sent 5 px inside the row, then
     * the main looper runs two seconds of queued work. ACTION_UP follows at the same point with an
     * event time 2000 ms after the down.
     */
    private static void longPress(GridView rows, int position) {
        View row = rows.getChildAt(position);
        long t = SystemClock.uptimeMillis();
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getLeft() + 5, row.getTop() + 5, 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, row.getLeft() + 5, row.getTop() + 5, 0));
    }

    private static void tap(GridView rows, int position) {
        // performItemClick calls the grid's item click listener directly, passing the position as
        // both position and id.
        rows.performItemClick(rows.getChildAt(position), position, position);
    }

    @Test
    public void tappedFolderListsItsVideos() throws Exception {
        // 1536 bytes gives "1.5 KB" and 2048 bytes gives "2 KB". b.mp4 has the later timestamp, so
        // it is listed first. The file in Other must not appear in the Movies list.
        file("Movies", "a.mp4", 1536, 1000000);
        file("Movies", "b.mp4", 2048, 2000000);
        file("Other", "c.mp4", 100, 3000000);
        GridView rows = openAlbum("Movies").get().findViewById(R.id.gvAlbumItem);
        assertEquals(2, rows.getChildCount());
        assertEquals("b.mp4", text(rows.getChildAt(0), R.id.tv_title));
        assertEquals("2 KB", text(rows.getChildAt(0), R.id.tvSize));
        assertEquals("a.mp4", text(rows.getChildAt(1), R.id.tv_title));
        assertEquals("1.5 KB", text(rows.getChildAt(1), R.id.tvSize));
    }

    @Test
    public void thirdVideoPlaysAndLosesItsBadge() throws Exception {
        // The timestamps fall from a to c, so c.mp4 is the oldest and sits at row 2.
        file("Movies", "a.mp4", 10, 3000000);
        file("Movies", "b.mp4", 10, 2000000);
        File third = file("Movies", "c.mp4", 10, 1000000);
        ActivityController<AlbumItemActivity> album = openAlbum("Movies");
        GridView rows = album.get().findViewById(R.id.gvAlbumItem);
        tap(rows, 2);
        Intent player = nextStarted(album.get());
        assertEquals(VideoActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(third.getPath(), player.getStringExtra("videofilename"));
        // Pausing and resuming stands in for coming back from the player. After settle the rows
        // are read again. The new badge (folder_new) must be gone on the played row only.
        album.pause().resume();
        settle();
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.folder_new).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.folder_new).getVisibility());
    }

    @Test
    public void everyAdIntervalTapsTheCycleRestarts() throws Exception {
        file("Movies", "a.mp4", 10, 1000000);
        AlbumItemActivity album = openAlbum("Movies").get();
        GridView rows = album.findViewById(R.id.gvAlbumItem);
        // With an interval of 3 and a count starting at 0, the four taps record 1, 2, 0 and then
        // 1. The count wraps to 0 on the third tap. Every tap still starts the player.
        MyApplication.adInterval = 3;
        MyApplication.clickCount = 0;
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            tap(rows, 0);
            counts.add(MyApplication.clickCount);
            assertEquals(VideoActivity.class.getName(), nextStarted(album).getComponent().getClassName());
        }
        assertEquals(Arrays.asList(1, 2, 0, 1), counts);
    }

    @Test
    public void selectAllDeletesAndHomeReloads() throws Exception {
        File a = file("Movies", "a.mp4", 10, 1000000);
        File b = file("Movies", "b.mp4", 10, 2000000);
        file("Other", "c.mp4", 10, 3000000);
        AlbumItemActivity album = openAlbum("Movies").get();
        // The long press on row 0 starts selection mode. menu_select is found through the window's
        // decor view, not the content view. Select-all takes both Movies files, which is why the
        // warning says "2 files".
        longPress(album.findViewById(R.id.gvAlbumItem), 0);
        album.getWindow().getDecorView().findViewById(R.id.menu_select).performClick();
        album.findViewById(R.id.llDelete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to delete 2 files?", text(confirm.getWindow().getDecorView(), R.id.txtWarning));
        // Confirming must delete both files and finish the album screen. The home grid must then
        // list only Other.
        confirm.findViewById(R.id.txtDialogConfirm).performClick();
        settle();
        assertFalse(a.exists() || b.exists());
        assertTrue(album.isFinishing());
        GridView grid = home.findViewById(R.id.gvAlbumName);
        assertEquals(1, grid.getChildCount());
        assertEquals("Other", text(grid.getChildAt(0), R.id.txtAlbum));
    }

    @Test
    public void shareSendsTheSelectedUris() throws Exception {
        File a = file("Movies", "a.mp4", 10, 3000000);
        file("Movies", "b.mp4", 10, 2000000);
        File c = file("Movies", "c.mp4", 10, 1000000);
        AlbumItemActivity album = openAlbum("Movies").get();
        GridView rows = album.findViewById(R.id.gvAlbumItem);
        // The long press marks row 0 (a.mp4) and the tap on row 2 adds c.mp4, leaving b.mp4
        // unselected. The uris are expected in that order.
        longPress(rows, 0);
        tap(rows, 2);
        album.findViewById(R.id.llMore).performClick();
        settle();
        // "More" starts a chooser, and the ACTION_SEND_MULTIPLE intent inside it is the one
        // checked. The final assertNull shows that no second activity was started.
        Intent send = shadowOf(album).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<String> paths = new ArrayList<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            paths.add(uri.getPath());
        }
        assertEquals(Arrays.asList(a.getPath(), c.getPath()), paths);
        assertNull(shadowOf(album).getNextStartedActivity());
    }
}
