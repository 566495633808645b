/*
 * Tests the status saver's main screen, whose bottom bar switches between Recent (tab 0) and Saved
 * (tab 1), each shown in one grid with an empty-state view. Recent lists unsaved statuses of the
 * last day and reloads when resumed; Saved reloads on pull-to-refresh and offers share and delete
 * per cell. open, tapCell, playMark and the constants are shared with StatusDetailsTest and
 * HowToUseActivityTest, with folder paths taken relative to external storage.
 */
package special.hdvideoplayer.player.statussaver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import special.hdvideoplayer.player.AppTestBase;
import special.hdvideoplayer.player.R;
import special.hdvideoplayer.player.TestActivity;
import special.hdvideoplayer.player.model.DownloadStatusModel;

public class StatusmainActivityTest extends AppTestBase {

    static final String STATUSES = "WhatsApp/Media/.Statuses";
    static final String SAVED = "Pictures/Status Downloader";
    /**
     * One hour in milliseconds.
     */
    static final long HOUR = 3600000;

    /** The status screen with a tab of its bottom bar tapped: 0 Recent, 1 Saved. */
    static StatusmainActivity open(int tab) throws Exception {
        StatusmainActivity screen = Robolectric.buildActivity(StatusmainActivity.class).setup().get();
        ((ViewGroup) screen.findViewById(R.id.bottom_navigation)).getChildAt(tab).performClick();
        settle();
        return screen;
    }

    /** Taps a cell of the status grid and returns the screen it opens. */
    static Intent tapCell(Activity screen, int cell) throws Exception {
        GridView grid = screen.findViewById(R.id.recyclerViewStatus);
        // The image inside the cell is clicked, not the cell itself.
        grid.getChildAt(cell).findViewById(R.id.imgStatus).performClick();
        return nextStarted(screen);
    }

    /** Whether a cell of the status grid shows the video play mark. */
    static boolean playMark(Activity screen, int cell) {
        GridView grid = screen.findViewById(R.id.recyclerViewStatus);
        // Only video cells carry a drawable on their play-mark view.
        return ((ImageView) grid.getChildAt(cell).findViewById(R.id.txtVideoImage)).getDrawable() != null;
    }

    @Test
    public void statusIconOpensRecentUnsavedStatusesOfTheLastDayNewestFirst() throws Exception {
        long now = System.currentTimeMillis();
        // 25 hours old, so outside the last day; kept.jpg is left out because the saved folder
        // holds a file of that name.
        file(STATUSES, "old.jpg", 1, now - 25 * HOUR);
        File photo = file(STATUSES, "photo.jpg", 1, now - 2 * HOUR);
        file(STATUSES, "clip.mp4", 1, now - HOUR);
        file(STATUSES, "kept.jpg", 1, now);
        file(SAVED, "kept.jpg", 1, now);
        // The screen is reached from the home test activity's Statusicon, as a user opens it.
        TestActivity home = Robolectric.buildActivity(TestActivity.class).setup().get();
        home.findViewById(R.id.Statusicon).performClick();
        Intent opened = nextStarted(home);
        assertEquals(StatusmainActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<StatusmainActivity> controller = Robolectric.buildActivity(StatusmainActivity.class, opened).setup();
        StatusmainActivity screen = controller.get();
        assertEquals("Recent Stories", ((TextView) screen.findViewById(R.id.toolabr_title)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.lout_noitem).getVisibility());
        assertTrue(playMark(screen, 0));
        assertFalse(playMark(screen, 1));
        // The tapped cell's intent carries the whole list under "model_status", newest first.
        ArrayList<DownloadStatusModel> shown = (ArrayList<DownloadStatusModel>) tapCell(screen, 0).getSerializableExtra("model_status");
        assertEquals(2, shown.size());
        assertEquals("clip.mp4", shown.get(0).fileName);
        assertEquals("photo.jpg", shown.get(1).fileName);

        // the clip downloaded: back on the screen, the photo takes the clip's cell
        file(SAVED, "clip.mp4", 1, now);
        // Pausing and resuming reloads the list, dropping the clip now saved.
        controller.pause().resume();
        settle();
        assertEquals(1, ((GridView) screen.findViewById(R.id.recyclerViewStatus)).getChildCount());
        assertFalse(playMark(screen, 0));

        // With the photo also gone, a freshly opened screen shows the empty view and its open-app
        // control.
        photo.delete();
        screen = open(0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lout_noitem).getVisibility());
        screen.findViewById(R.id.lout_open_app).performClick();
        assertEquals("Whatsapp Not Installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedTabListsReloadsSharesAndDeletes() throws Exception {
        long now = System.currentTimeMillis();
        StatusmainActivity screen = open(1);
        assertEquals("Saved Stories", ((TextView) screen.findViewById(R.id.toolabr_title)).getText().toString());
        GridView grid = screen.findViewById(R.id.recyclerViewStatus);
        assertEquals(0, grid.getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lout_noitem).getVisibility());
        file(SAVED, "a.jpg", 1, now - HOUR);
        File b = file(SAVED, "b.mp4", 1, now);
        View refresh = screen.findViewById(R.id.swipeToRefresh);
        // A pull from y 10 to 200 and a release starts a refresh.
        float[] ys = {10, 40, 200, 200};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], 50, ys[i], 0));
        }
        // the reload's background step has run, its result is not delivered yet: the list the
        // grid reads is changed on the main thread only
        assertEquals(0, grid.getAdapter().getCount());
        // Delivers the reload's result to the grid.
        settle();
        assertEquals(2, grid.getChildCount());
        assertEquals(View.GONE, screen.findViewById(R.id.lout_noitem).getVisibility());
        // b.mp4 is newer, so cell 0 is the video.
        assertTrue(playMark(screen, 0));
        assertFalse(playMark(screen, 1));

        grid.getChildAt(0).findViewById(R.id.img_Share).performClick();
        // The started intent wraps the send intent under EXTRA_INTENT, as a chooser does; the
        // stream is b's file URI.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(b), send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Deleting the video removes its file and leaves the image in cell 0.
        deleteFirst(grid);
        assertFalse(b.exists());
        assertEquals(1, grid.getChildCount());
        assertFalse(playMark(screen, 0));
        deleteFirst(grid);
        assertEquals(0, grid.getChildCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lout_noitem).getVisibility());
    }

    @Test
    public void savedTabShowsEmptyWhenTheSavedFolderCannotBeMade() throws Exception {
        // A plain file where the Pictures folder goes, so the saved folder cannot be made.
        file("", "Pictures", 1, System.currentTimeMillis());
        StatusmainActivity screen = open(1);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lout_noitem).getVisibility());
        assertEquals(0, ((GridView) screen.findViewById(R.id.recyclerViewStatus)).getChildCount());
    }

    @Test
    public void savedTabStaysAfterRecreation() throws Exception {
        file(SAVED, "a.jpg", 1, System.currentTimeMillis());
        // The Saved tab is chosen before recreation; title, selected tab, refresh view and grid
        // must all survive it.
        ActivityController<StatusmainActivity> controller = Robolectric.buildActivity(StatusmainActivity.class).setup();
        ((ViewGroup) controller.get().findViewById(R.id.bottom_navigation)).getChildAt(1).performClick();
        controller.recreate();
        settle();
        StatusmainActivity screen = controller.get();
        assertEquals("Saved Stories", ((TextView) screen.findViewById(R.id.toolabr_title)).getText().toString());
        assertTrue(((ViewGroup) screen.findViewById(R.id.bottom_navigation)).getChildAt(1).isSelected());
        assertNotNull(screen.findViewById(R.id.swipeToRefresh));
        assertEquals(1, ((GridView) screen.findViewById(R.id.recyclerViewStatus)).getChildCount());
    }

    private static void deleteFirst(GridView grid) throws Exception {
        // Taps the first cell's delete, confirms the dialog and lets the reload finish.
        grid.getChildAt(0).findViewById(R.id.img_Delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        StatusmainActivity screen = open(0);
        screen.onBackPressed();
        // Declining keeps the screen open; the toolbar back button asks the same question, and
        // confirming closes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.toolbar_back).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(screen.isFinishing());
    }
}
