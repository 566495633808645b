/*
 * Checks the fallback Videoplayer screen started with a file path in "url": it finds the VideoView
 * among the content view's direct children, expects it to play that path, and expects the screen
 * to finish on a playback error (with a toast) and at the end of playback.
 */
package special.hdvideoplayer.player.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import special.hdvideoplayer.player.AppTestBase;

public class VideoplayerTest extends AppTestBase {

    /**
     * Path of the test clip, set by start() for the assertions.
     */
    private String path;

    private Videoplayer start() throws Exception {
        path = file("Movies", "clip.mp4", 100, 0).getPath();
        Intent intent = new Intent(app, Videoplayer.class).putExtra("url", path);
        return Robolectric.buildActivity(Videoplayer.class, intent).setup().get();
    }

    private static VideoView videoOf(Videoplayer player) {
        // Only direct children of android.R.id.content are searched; null comes back if the
        // VideoView is nested deeper.
        ViewGroup content = player.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof VideoView) {
                return (VideoView) content.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void playsTheFileItIsGiven() throws Exception {
        VideoView video = videoOf(start());
        assertEquals(path, shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
    }

    @Test
    public void anErrorToastsAndClosesAndTheEndCloses() throws Exception {
        Videoplayer player = start();
        // Error code 1 with extra 0 and a null MediaPlayer.
        shadowOf(videoOf(player)).getOnErrorListener().onError(null, 1, 0);
        assertEquals("video play error", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());

        // A new player is started for the completion case, since the first one is already
        // finishing.
        player = start();
        shadowOf(videoOf(player)).getOnCompletionListener().onCompletion(null);
        assertTrue(player.isFinishing());
    }
}
