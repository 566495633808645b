/*
 * Tests the home grid of video folders and AlbumFragment. The checks cover each folder's size
 * label, the album click counter kept in MyApplication, a refresh requested before the fragment
 * was shown, and two refreshes back to back with the progress dialog on.
 */
package special.hdvideoplayer.player.video.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import special.hdvideoplayer.player.AppTestBase;
import special.hdvideoplayer.player.MyApplication;
import special.hdvideoplayer.player.R;
import special.hdvideoplayer.player.TestActivity;
import special.hdvideoplayer.player.video.AlbumFragment;
import special.hdvideoplayer.player.video.AlbumItemActivity;
import special.hdvideoplayer.player.video.data.MediaUtils;

public class AlbumAdapterTest extends AppTestBase {

    private TestActivity home;

    /**
     * Builds TestActivity, which hosts the home grid. The activity is kept in a field so tests can
     * read the intents it starts.
     */
    private GridView homeGrid() throws Exception {
        home = Robolectric.buildActivity(TestActivity.class).setup().get();
        settle();
        return home.findViewById(R.id.gvAlbumName);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void eachOfNineFoldersShowsItsOwnSize() throws Exception {
        // Folder fi holds one file of i KB. Each cell's size label can then be derived from its
        // own name, for example "f3" gives "3 KB".
        for (int i = 1; i <= 9; i++) {
            file("f" + i, "v.mp4", i * 1024, i * 1000000L);
        }
        GridView grid = homeGrid();
        assertEquals(9, grid.getAdapter().getCount());
        for (int i = 0; i < 9; i++) {
            // getView is called with no view to recycle, so all nine cells are checked even when
            // the grid has laid out fewer children.
            View cell = grid.getAdapter().getView(i, null, grid);
            String size = text(cell, R.id.txtAlbum).substring(1) + " KB";
            assertEquals(size, text(cell, R.id.tvSize));
        }
    }

    @Test
    public void everyZTapsTheCycleRestarts() throws Exception {
        file("Movies", "a.mp4", 10, 1000000);
        GridView grid = homeGrid();
        // Interval 3 gives counts 1, 2, 0 and 1, the same cycle as the video list's ad counter.
        // Every click must still open AlbumItemActivity.
        MyApplication.albumAdInterval = 3;
        MyApplication.albumClickCount = 0;
        List<Integer> counts = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            grid.getChildAt(0).performClick();
            counts.add(MyApplication.albumClickCount);
            assertEquals(AlbumItemActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        }
        assertEquals(Arrays.asList(1, 2, 0, 1), counts);
    }

    @Test
    public void albumFragmentKeepsAnEarlyRefreshAndClosesEveryDialog() throws Exception {
        file("Movies", "a.mp4", 10, 1000000);
        AlbumFragment albums = new AlbumFragment();
        // A pending refresh is set before the fragment is added with a visible hint. After
        // loading, the counter must be back to 0 and the Movies folder must be listed.
        MediaUtils.refreshPending = 1;
        albums.setUserVisibleHint(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, albums).commitNow();
        settle();
        assertEquals(0, MediaUtils.refreshPending);
        GridView grid = albums.getView().findViewById(R.id.gvAlbumName);
        assertEquals("Movies", text(grid.getChildAt(0), R.id.txtAlbum));

        // Two refreshes run back to back with the progress flag on. After settling, the latest
        // dialog shown must no longer be showing.
        MediaUtils.showProgress = true;
        albums.refresh();
        albums.refresh();
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
