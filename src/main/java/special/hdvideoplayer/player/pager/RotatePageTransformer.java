/*
 * Swings each page about its bottom centre in proportion to its offset, and leaves sideways motion
 * to the pager's own scrolling.
 */
package special.hdvideoplayer.player.pager;

import android.view.View;

public class RotatePageTransformer extends BasePageTransformer {

    private final static float MAX_ROTATION = -15f;

    @Override
    protected boolean isTranslationDisabled() {
        return true;
    }

    @Override
    protected void applyTransform(View view, float position) {
        view.setPivotX(view.getWidth() * 0.5f);
        int height = view.getHeight();

        view.setPivotY(height);
        // Position 1 gives 18.75 degrees and -1 gives -18.75.
        view.setRotation(MAX_ROTATION * position * -1.25f);
    }
}
