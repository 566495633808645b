package special.hdvideoplayer.player.pager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Base class for {@link ViewPager.PageTransformer} implementations.
 *
 * <p>This class performs the transformations that may be animated by
 * {@link ViewPager#setPageTransformer(boolean, ViewPager.PageTransformer)}. It first applies
 * a set of default transformations for animated properties and then
 * calls abstract methods to apply animations.
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {
    public static final float FULL_SCALE = 1f;

    @Override
    public void transformPage(View page, float position) {
        // The base transform runs first so every property is reset before the subclass sets its
        // own; otherwise values from an earlier frame would linger on reused pages.
        applyBaseTransform(page, position);
        applyTransform(page, position);
        transformExtra(page, position);
    }

    /**
     * Apply a property transformation to the given page. Subclasses should implement this method.
     *
     * @param page Apply the transformation to this page
     * @param position Position of page relative to the current front-and-center position of the
     *                 pager. 0 is front and center. 1 is one full page position to the right, and -1
     *                 is one page position to the left.
     */
    protected abstract void applyTransform(View page, float position);

    /**
     * Hook for extra transformations on all the pages.
     *
     * <p>Will be called right after {@link #applyTransform(View, float)}
     */
    protected void transformExtra(View page, float position) {
    }

    protected boolean isTranslationDisabled() {
        return false;
    }

    protected boolean isFadeEnabled() {
        return true;
    }

    /**
     * Apply default view transformations to the given page.
     *
     * @param page use this view you want to transform
     * @param position Position of page relative to the current front-and-center position of the
     *                 pager. 0 is front and center. 1 is one full page position to the right, and -1
     *                 is one page position to the left.
     */
    protected void applyBaseTransform(View page, float position) {
        final float width = page.getWidth();
        page.setRotationX(0);
        page.setRotationY(0);
        page.setRotation(0);
        page.setScaleX(FULL_SCALE);
        page.setScaleY(FULL_SCALE);
        page.setPivotX(0);
        page.setPivotY(0);
        page.setTranslationY(0);
        // This cancels the pager's own horizontal scroll, so pages stack in place. For example,
        // width 1080 at position 0.5 gives -540. Subclasses that disable translation let pages
        // slide normally.
        page.setTranslationX(isTranslationDisabled() ? 0f : -width * position);

        if (isFadeEnabled()) {
            // Only pages strictly between -1 and 1 stay visible; a page exactly one position away
            // or further gets alpha 0.
            page.setAlpha(position > -1f && position < 1f ? 1f : 0f);
        } else {
            page.setAlpha(1f);
        }

    }
}
