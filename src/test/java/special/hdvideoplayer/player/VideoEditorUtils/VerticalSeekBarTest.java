/*
 * Checks that VerticalSeekBar turns the y of a touch into progress, with the top as maximum and
 * the bottom as zero, and that a disabled bar returns false from onTouchEvent and keeps its
 * progress.
 */
package special.hdvideoplayer.player.VideoEditorUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerticalSeekBarTest {

    private static boolean touch(VerticalSeekBar bar, int action, float y) {
        // x is fixed at 10, inside the 40-pixel width.
        return bar.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
    }

    @Test
    public void touchSetsProgressFromTheTopDownAndADisabledBarPassesTouchesOn() {
        VerticalSeekBar bar = new VerticalSeekBar(RuntimeEnvironment.getApplication());
        bar.setMax(100);
        // Laid out 40 × 400, so progress = max × (400 − y) / 400: y 100 → 75, y 400 → 0, y 0 →
        // 100.
        bar.measure(View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 40, 400);

        touch(bar, MotionEvent.ACTION_DOWN, 100);
        assertEquals(75, bar.getProgress());
        touch(bar, MotionEvent.ACTION_MOVE, 400);
        assertEquals(0, bar.getProgress());
        touch(bar, MotionEvent.ACTION_UP, 0);
        assertEquals(100, bar.getProgress());
        // Cancel leaves the progress the up event set.
        touch(bar, MotionEvent.ACTION_CANCEL, 300);
        assertEquals(100, bar.getProgress());

        bar.setEnabled(false);
        assertFalse(touch(bar, MotionEvent.ACTION_DOWN, 200));
        assertEquals(100, bar.getProgress());
    }
}
