// Stands in for pinchtozoom's touch listener (obfuscated c_2): pinch zooms and drags the touched ImageView.
package com.bogdwellers.pinchtozoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class c_2 implements View.OnTouchListener {

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector detector;
    private float zoom = 1;
    private float lastX;
    private float lastY;
    private int lastCount;

    public c_2(Context context) {
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                zoom *= d.getScaleFactor();
                matrix.postScale(d.getScaleFactor(), d.getScaleFactor(), d.getFocusX(), d.getFocusY());
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
            // Start from where the image is shown now
            matrix.set(view.getImageMatrix());
            view.setScaleType(ImageView.ScaleType.MATRIX);
        }
        detector.onTouchEvent(event);
        // One finger drags a zoomed image; the first move after a pinch only takes the position
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1
                && lastCount == 1 && zoom > 1) {
            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
        }
        lastX = event.getX();
        lastY = event.getY();
        lastCount = event.getPointerCount();
        // While zoomed, a pager around the image does not take the drag
        v.getParent().requestDisallowInterceptTouchEvent(zoom > 1);
        view.setImageMatrix(matrix);
        return true;
    }
}
