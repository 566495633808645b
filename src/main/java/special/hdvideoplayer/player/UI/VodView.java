package special.hdvideoplayer.player.UI;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VodView extends VideoView {
    public VodView(Context context) {
        super(context);
    }

    public VodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VodView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Fixes the surface buffer at width by height pixels, independent of the view's layout size.
     */
    public void setSurfaceSize(int width, int height) {
        getHolder().setFixedSize(width, height);
    }
}
