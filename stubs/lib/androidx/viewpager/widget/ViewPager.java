// Stands in for androidx.viewpager.widget.ViewPager: pages side by side, scrolled to the current one, moved by a swipe.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.fragment.app.n;

public class ViewPager extends FrameLayout {
    private final int touchSlop;
    private n adapter;
    private int current;
    private PageTransformer transformer;
    private OnPageChangeListener listener;
    private float downX, downY;
    private boolean dragging;

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float offset, int offsetPixels);

        void d(int position);

        void c(int state);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(n adapter) {
        this.adapter = adapter;
        populate();
    }

    public int getCurrentItem() {
        return current;
    }

    public void setCurrentItem(int item) {
        // With no adapter set this throws, while the library returns without a change.
        item = Math.max(0, Math.min(item, adapter.e() - 1));
        boolean changed = item != current;
        current = item;
        populate();
        if (changed && listener != null) {
            listener.d(item);
        }
    }

    /**
     * reverseDrawingOrder is ignored, while the library uses it to reverse the order the pages are
     * drawn in.
     */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.transformer = transformer;
    }

    public void c(OnPageChangeListener listener) {
        this.listener = listener;
    }

    // The current page and its neighbours exist; the pages' views come with their fragments.
    private void populate() {
        // Pages are never removed, and pages away from the current one only get no size in
        // onLayout, while the library's fragment adapter detaches them.
        for (int i = first(); i <= last(); i++) {
            adapter.j(this, i);
        }
        requestLayout();
    }

    private int first() {
        return Math.max(0, current - 1);
    }

    private int last() {
        return adapter == null ? -1 : Math.min(current + 1, adapter.e() - 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        // Page i lies at i widths; pages away from the current one get no room.
        for (int c = 0; c < getChildCount(); c++) {
            View child = getChildAt(c);
            int pageLeft = 0, pageRight = 0;
            for (int i = first(); i <= last(); i++) {
                if (adapter.j(this, i).getView() == child) {
                    pageLeft = i * width;
                    pageRight = pageLeft + width;
                }
            }
            child.layout(pageLeft, 0, pageRight, pageRight == 0 ? 0 : bottom - top);
        }
        scrollTo(current * width, 0);
        pageScrolled();
    }

    private void pageScrolled() {
        int width = getWidth();
        int x = getScrollX();
        if (width == 0) {
            return;
        }
        if (listener != null) {
            listener.onPageScrolled(x / width, x % width / (float) width, x % width);
        }
        if (transformer != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View page = getChildAt(i);
                if (page.getWidth() > 0) {
                    transformer.transformPage(page, (page.getLeft() - x) / (float) width);
                }
            }
        }
    }

    private void startDrag() {
        dragging = true;
        if (listener != null) {
            listener.c(1);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return false;
        }
        float dx = Math.abs(event.getX() - downX);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && dx > touchSlop && dx > Math.abs(event.getY() - downY)) {
            startDrag();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = downX - event.getX();
        int width = getWidth();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDrag();
                }
                int max = (adapter.e() - 1) * width;
                scrollTo((int) Math.max(0, Math.min(current * width + dx, max)), 0);
                pageScrolled();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past a quarter of the width the swipe moves one page, otherwise it goes back.
                if (dragging) {
                    // Only the distance decides, while the library also weighs fling velocity and
                    // otherwise needs a longer drag.
                    boolean swiped = event.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dx) > Math.max(touchSlop, width / 4);
                    dragging = false;
                    // The page jumps into place and the state goes from dragging (1) straight to
                    // idle (0), with no settling state or smooth scroll as in the library.
                    setCurrentItem(swiped ? current + (dx > 0 ? 1 : -1) : current);
                    if (listener != null) {
                        listener.c(0);
                    }
                }
                break;
        }
        return true;
    }
}
