// Stands in for Glide's RequestBuilder: shows an image file, or a video's first frame, in an ImageView.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.bumptech.glide.load.p.j;

public class RequestBuilder {

    private final String path;
    private boolean centerCrop;

    RequestBuilder(String path) {
        this.path = path;
    }

    // Center crop
    public RequestBuilder o() {
        centerCrop = true;
        return this;
    }

    // Disk cache strategy: this stand-in keeps no cache, so every strategy reads the file
    public RequestBuilder z(j strategy) {
        return this;
    }

    /**
     * Clears the view, then decodes at once on the calling thread. A file that is neither an image
     * nor a video leaves the view empty.
     */
    public void into(ImageView view) {
        view.setImageDrawable(null);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(path);
                bitmap = retriever.getFrameAtTime();
            } catch (RuntimeException e) {
            } finally {
                try {
                    retriever.release();
                } catch (Exception e) {
                }
            }
        }
        if (bitmap == null) {
            return;
        }
        if (centerCrop) {
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        view.setImageBitmap(bitmap);
    }
}
