package special.hdvideoplayer.player.pager;

/**
 * Receives callbacks from a status page hosted by a
 * {@link androidx.viewpager.widget.ViewPager}.
 */
public interface PagerItemCallback {
    /** Called when the page becomes the current item. */
    void onPageActivated();

    /** Called when the page is no longer the current item. */
    void onPageDeactivated();
}
