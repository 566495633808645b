// Stands in for mkvideoplayer's player (obfuscated d_2): plays a file in a VideoView added to the activity.
package com.khizar1556.mkvideoplayer;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

public class d_2 {

    // Size listener
    public interface p {
        void a(int width, int height);
    }

    // Error listener
    public interface o {
        void a(int what, int extra);
    }

    // Controls listener: a() shown, b() hidden
    public interface s {
        void a();

        void b();
    }

    private final VideoView video;
    private final TextView title;
    private s controlsListener;
    private int position;

    public d_2(Activity activity) {
        video = new VideoView(activity);
        activity.addContentView(video, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
        title = new TextView(activity);
        title.setTextColor(Color.WHITE);
        title.setVisibility(View.GONE);
        activity.addContentView(title, new FrameLayout.LayoutParams(-1, -2, Gravity.TOP));
        // The title shows with the controls, which a touch on the video brings up
        video.setMediaController(new MediaController(activity) {
            @Override
            public void show(int timeout) {
                super.show(timeout);
                title.setVisibility(View.VISIBLE);
                if (controlsListener != null) {
                    controlsListener.a();
                }
            }

            @Override
            public void hide() {
                super.hide();
                title.setVisibility(View.GONE);
                if (controlsListener != null) {
                    controlsListener.b();
                }
            }
        });
    }

    // On completion
    public d_2 f0(final Runnable runnable) {
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                runnable.run();
            }
        });
        return this;
    }

    public d_2 l0(final p listener) {
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                listener.a(mp.getVideoWidth(), mp.getVideoHeight());
            }
        });
        return this;
    }

    // The listener handles the error, so the VideoView shows no dialog of its own
    public d_2 k0(final o listener) {
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            public boolean onError(MediaPlayer mp, int what, int extra) {
                listener.a(what, extra);
                return true;
            }
        });
        return this;
    }

    public void x0(s listener) {
        controlsListener = listener;
    }

    public void r0(String text) {
        title.setText(text);
    }

    // Plays the file
    public void B0(String path) {
        video.setVideoPath(path);
        video.start();
    }

    // Back: nothing of the player's own to close, so the activity handles it
    public boolean d0() {
        return false;
    }

    // The VideoView lays itself out again for the new configuration
    public void g0(Configuration config) {
    }

    public void j0() {
        video.stopPlayback();
    }

    // The surface goes with the activity's window, so the position is kept for o0
    public void m0() {
        position = video.getCurrentPosition();
        video.pause();
    }

    public void o0() {
        video.seekTo(position);
        video.start();
    }
}
