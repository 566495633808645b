/*
 * Opens StatusDetails by tapping a cell of the recent grid, pages through statuses with swipes and
 * the left and right tap zones, and saves the current one. The folder and time constants come from
 * StatusmainActivityTest, with paths relative to external storage. page() and swipe() both act on
 * the pager stored by openAt, so openAt must run first.
 */
package special.hdvideoplayer.player.statussaver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static special.hdvideoplayer.player.statussaver.activity.StatusmainActivityTest.HOUR;
import static special.hdvideoplayer.player.statussaver.activity.StatusmainActivityTest.SAVED;
import static special.hdvideoplayer.player.statussaver.activity.StatusmainActivityTest.STATUSES;

import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import special.hdvideoplayer.player.AppTestBase;
import special.hdvideoplayer.player.R;

public class StatusDetailsTest extends AppTestBase {

    /**
     * Set by openAt and read by page() and swipe().
     */
    private ViewPager pager;

    /** The page on screen: pages lie side by side, one pager width each. */
    private View page() {
        // Pending scrolls and layouts are run first so page positions are current.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // Pages sit side by side, so the current one starts at currentItem × pager width; the
            // width check skips children not laid out.
            if (child.getWidth() > 0 && child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                return child;
            }
        }
        return null;
    }

    private void swipe(float from, float to) {
        // Fractions of the pager width: down, halfway, end, end again, then up; 0.3 → 0.7 drags
        // right, towards the previous page.
        float[] xs = {from, (from + to) / 2, to, to};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            // y stays at 100; event times are 0, 10, 20 and 30 ms.
            pager.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, actions[i], pager.getWidth() * xs[i], 100, 0));
        }
    }

    private StatusDetails openAt(int cell) throws Exception {
        StatusDetails details = Robolectric.buildActivity(StatusDetails.class,
                StatusmainActivityTest.tapCell(StatusmainActivityTest.open(0), cell)).setup().get();
        pager = details.findViewById(R.id.pagerStatus);
        return details;
    }

    @Test
    public void opensAtTappedStatusMovesAndDownloads() throws Exception {
        long now = System.currentTimeMillis();
        // a.jpg is newest and the grid is newest first, so cell 1 is b.jpg and the pager opens at
        // index 1.
        file(STATUSES, "c.jpg", 1, now - 3 * HOUR);
        file(STATUSES, "b.jpg", 1, now - 2 * HOUR);
        file(STATUSES, "a.jpg", 1, now - HOUR);
        StatusDetails details = openAt(1);
        assertEquals(1, pager.getCurrentItem());
        swipe(0.3f, 0.7f);
        assertEquals(0, pager.getCurrentItem());
        // Left on the first page and right on the last both keep the index.
        page().findViewById(R.id.clickLeft).performClick();
        assertEquals(0, pager.getCurrentItem());
        page().findViewById(R.id.clickRight).performClick();
        assertEquals(1, pager.getCurrentItem());
        swipe(0.7f, 0.3f);
        assertEquals(2, pager.getCurrentItem());
        page().findViewById(R.id.clickRight).performClick();
        assertEquals(2, pager.getCurrentItem());

        // The current page is index 2, c.jpg, which is copied into the saved folder.
        details.findViewById(R.id.btn_download).performClick();
        settle();
        assertEquals("Status saved", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(Environment.getExternalStorageDirectory(), SAVED + "/c.jpg").exists());
        // Once the clock is advanced one second, the screen is finishing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(details.isFinishing());
        // Saving the same status again reports it as already downloaded.
        details.findViewById(R.id.btn_download).performClick();
        assertEquals("Already downloaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusGoneBeforeDownloadFailsToSave() throws Exception {
        File status = file(STATUSES, "a.jpg", 1, System.currentTimeMillis());
        StatusDetails details = openAt(0);
        // The source is deleted after the screen opened, so the save fails and nothing is written.
        status.delete();
        details.findViewById(R.id.btn_download).performClick();
        settle();
        assertEquals("Failed to save", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), SAVED + "/a.jpg").exists());
    }
}
