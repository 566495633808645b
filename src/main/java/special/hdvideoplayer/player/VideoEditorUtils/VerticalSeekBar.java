/*
 * Shows the platform SeekBar vertically: it is measured and laid out with width and height
 * swapped, and drawn on a canvas turned by -90 degrees. Touches map the y coordinate to progress,
 * with the top giving the maximum. An optional thumb from the VerticalSeekBar styleable is drawn
 * by hand, mirrored under RTL when mirrorForRtl is set.
 */
package special.hdvideoplayer.player.VideoEditorUtils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

import special.hdvideoplayer.player.R;

@SuppressLint("AppCompatCustomView")
public class VerticalSeekBar extends SeekBar {

    private boolean mirrored = false;
    /**
     * Extra thumb painted by drawThumb. It stays null when the view is built with only a Context,
     * and then nothing extra is drawn.
     */
    private Drawable customThumb;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }


    /**
     * offset is the travel length and progress scales it. With height 200, no padding, thumb width
     * 20 and thumb offset 0, offset is 180, so progress 25 of 100 puts the left edge at 45, or at
     * 135 when mirrored. The rotation about the old bounds' centre lasts only for this draw.
     */
    private void drawThumb(final Canvas canvas) {
        final Drawable customThumbDrawable = getCustomThumb();
        if (customThumbDrawable != null) {
            int left;
            int right;
            final int paddingTop = getPaddingTop();
            final int paddingBottom = getPaddingBottom();

            final int bottom;
            final int top;
            final int availableHeight = getHeight() - paddingTop - paddingBottom;
            final int thumbWidth = customThumbDrawable.getIntrinsicWidth();
            final int offset = availableHeight - thumbWidth + getThumbOffset() * 2;
            final float scale = getScale();
            final int thumbPos = (int) (scale * offset + 0.5f);

            // When the thumb offset is Integer.MIN_VALUE, the previous top and bottom are kept;
            // otherwise the thumb spans its intrinsic height from 0.
            if (getThumbOffset() == Integer.MIN_VALUE) {
                final Rect oldBounds = customThumbDrawable.getBounds();
                top = oldBounds.top;
                bottom = oldBounds.bottom;
            } else {
                top = 0;
                bottom = customThumbDrawable.getIntrinsicHeight();
            }

            if (isRtl() && mirrored) {
                left = offset - thumbPos;
                right = left + thumbWidth;
            } else {
                left = thumbPos;
                right = left + thumbWidth;
            }

            final Rect oldBounds = customThumbDrawable.getBounds();
            customThumbDrawable.setBounds(left, top, right, bottom);
            canvas.save();
            canvas.rotate(90, oldBounds.exactCenterX(), oldBounds.exactCenterY());
            customThumbDrawable.draw(canvas);
            canvas.restore();
        }
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // Index 0 of the styleable is taken as the thumb drawable; both arrays are recycled only
        // after both have been read.
        final TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.VerticalSeekBar, defStyleAttr, 0);
        final Drawable thumb = attributes.getDrawable(0);
        setCustomThumb(thumb);

        // mirror on RTL
        final TypedArray mirrorAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.mirrorForRtl});
        mirrored = mirrorAttributes.getBoolean(0, false);

        attributes.recycle();
        mirrorAttributes.recycle();
    }

    @SuppressLint({"NewApi", "WrongConstant"})
    private boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * Progress as a fraction of max; a max of 0 or less gives 0 instead of dividing by zero.
     */
    private float getScale() {
        final int max = getMax();
        return max > 0 ? (float) getProgress() / max : 0;
    }

    public Drawable getCustomThumb() {
        return customThumb;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Rotating by -90 and shifting left by the height maps the superclass's horizontal drawing
        // onto the vertical view. The custom thumb is drawn first, so the standard bar is painted
        // over it.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        drawThumb(canvas);
        super.onDraw(canvas);
    }

    // The bar is drawn rotated, so width and height are swapped
    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Passes the sizes swapped, to match onMeasure, so the superclass lays its track along the
        // long side.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!isEnabled()) {
            return false;
        }

        int progress = 0;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

            case MotionEvent.ACTION_MOVE:

            case MotionEvent.ACTION_UP:
                // Down, move and up all fall through to here. The top edge gives max and the
                // bottom gives 0: with max 100, height 200 and y 50, progress is 100 - 25 = 75.
                progress = getMax() - (int) (getMax() * event.getY() / getHeight());

                setProgress(progress);
                onSizeChanged(getWidth(), getHeight(), 0, 0);
                break;

            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return true;
    }

    public void setCustomThumb(final Drawable thumbDrawable) {
        customThumb = thumbDrawable;
        invalidate();
    }


}
