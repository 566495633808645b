/*
 * Drives the video player screen under Robolectric. Each test builds a three-clip "Movies" album,
 * taps a row of the album grid and starts the player from the intent that tap produced, then works
 * the player's controls and checks views, audio and files. prepare() fires the shadow VideoView's
 * prepared callback so the screen's start-up handling runs, and drag() feeds whole touch sequences
 * to the gesture surface. MyApplication.backPressCount is static and outlives each activity, so
 * tests that depend on its value set it before pressing back. playIntent is kept so play() can
 * open a second player on the same clip, which is how the resume dialog is reached.
 */
package special.hdvideoplayer.player.UI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import special.hdvideoplayer.player.AppTestBase;
import special.hdvideoplayer.player.MyApplication;
import special.hdvideoplayer.player.R;
import special.hdvideoplayer.player.utils.PrefFile;
import special.hdvideoplayer.player.video.AlbumItemActivity;
import special.hdvideoplayer.player.video.data.GalleryData;
import special.hdvideoplayer.player.video.data.MediaUtils;

public class VideoActivityTest extends AppTestBase {

    /**
     * Indexed by age: clips[0] is newest and each next clip is one minute older; openAt(1) playing
     * clips[1] shows the album lists them newest first, so a grid row equals a clip index.
     */
    private final File[] clips = new File[3];
    /**
     * Intent the album tap started; play() reuses it to open another player on the same clip.
     */
    private Intent playIntent;

    /** Album of three videos (clip0 newest); taps the given row and opens the player it starts. */
    private VideoActivity openAt(int row) throws Exception {
        long now = System.currentTimeMillis();
        for (int i = 0; i < 3; i++) {
            clips[i] = file("Movies", "clip" + i + ".mp4", 100, now - i * 60000L);
        }
        // Fills GalleryData.mediaItems; all three clips share one folder, so the first item's
        // bucket id names the album.
        MediaUtils.loadMedia(app);
        Intent open = new Intent(app, AlbumItemActivity.class)
                .putExtra(GalleryData.EXTRA_ALBUM_NAME, "Movies")
                .putExtra(GalleryData.EXTRA_BUCKET_ID, GalleryData.mediaItems.get(0).getBucketId());
        AlbumItemActivity album = Robolectric.buildActivity(AlbumItemActivity.class, open).setup().get();
        // Pending work is run before the grid is read, because getChildAt returns only views
        // already laid out.
        settle();
        GridView grid = album.findViewById(R.id.gvAlbumItem);
        // Row is passed as both position and id; the child view at that row must exist.
        grid.performItemClick(grid.getChildAt(row), row, row);
        playIntent = nextStarted(album);
        return play();
    }

    private VideoActivity play() {
        return Robolectric.buildActivity(VideoActivity.class, playIntent).setup().get();
    }

    /** Prepares the video. A real VideoView is not playing before that; the shadow counts start() as playing. */
    private static VodView prepare(VideoActivity player) {
        VodView video = player.findViewById(R.id.vodView1);
        shadowOf(video).setDuration(60000);
        // Paused first, so any isPlaying() true after the callback comes from the screen's own
        // prepared handling.
        video.pause();
        // The MediaPlayer argument is null, so this holds only while the screen's handler does not
        // use it.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        return video;
    }

    private static void drag(VideoActivity player, float x1, float y1, float x2, float y2) {
        // Every event shares down time t; coordinates are in pixels of this view, e.g. drag(p, 10,
        // 300, 10, 100) is a 200-pixel upward swipe near the left edge.
        View surface = player.findViewById(R.id.dingyueLL);
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x2, y2, 0));
        // held still before lifting, so no fling
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x2, y2, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    private static int shown(VideoActivity player, int id) {
        return player.findViewById(id).getVisibility();
    }

    private static String text(VideoActivity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    @Test
    public void tappedVideoPlaysTogglesResumesOrStartsOverAndBackStoresPosition() throws Exception {
        // Row 1 of the grid is clips[1], whose path arrives as the "videofilename" extra.
        VideoActivity player = openAt(1);
        assertEquals(clips[1].getPath(), playIntent.getStringExtra("videofilename"));
        VodView video = prepare(player);
        assertEquals(clips[1].getPath(), shadowOf(video).getVideoURIString());
        assertEquals("clip1.mp4", text(player, R.id.tvSongName));
        // No dialog on first play: nothing is stored for this clip yet.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(video.isPlaying());
        player.findViewById(R.id.imgPlayPush).performClick();
        assertFalse(video.isPlaying());
        player.findViewById(R.id.imgPlayPush).performClick();
        assertTrue(video.isPlaying());

        // A 5-second position is set before leaving so the reopened player has a stored position
        // to offer.
        video.seekTo(5000);
        // Reset because the counter is static and other tests leave it changed.
        MyApplication.backPressCount = 0;
        player.findViewById(R.id.imgBack).performClick();
        assertTrue(player.isFinishing());

        // Both passes see the dialog, so opening the player and answering it does not clear the
        // stored 5000.
        for (int choice : new int[]{R.id.resume_tv, R.id.start_over}) {
            video = prepare(play());
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(ask.isShowing());
            assertEquals("clip1.mp4", ((TextView) ask.findViewById(R.id.title_tv)).getText().toString());
            // The player waits, paused, while the dialog is open.
            assertFalse(video.isPlaying());
            ask.findViewById(choice).performClick();
            // Resume seeks to the stored 5000 ms; start over seeks to 0.
            assertEquals(choice == R.id.resume_tv ? 5000 : 0, video.getCurrentPosition());
            assertTrue(video.isPlaying());
            assertFalse(ask.isShowing());
        }
    }

    @Test
    public void lockSizeMuteAndNextPrevious() throws Exception {
        VideoActivity player = openAt(0);
        VodView video = prepare(player);

        // Locking hides both bars and turns back into a toast instead of closing the screen.
        player.findViewById(R.id.imgScreenlock).performClick();
        assertEquals(View.GONE, shown(player, R.id.llHeader));
        assertEquals(View.GONE, shown(player, R.id.llBottomLayout));
        player.onBackPressed();
        assertEquals("Please UnLock Video", ShadowToast.getTextOfLatestToast());
        assertFalse(player.isFinishing());
        player.findViewById(R.id.imgUnsreecnlock).performClick();
        assertEquals(View.VISIBLE, shown(player, R.id.llHeader));
        assertEquals(View.VISIBLE, shown(player, R.id.llBottomLayout));
        assertEquals(View.GONE, shown(player, R.id.imgUnsreecnlock));

        // Each row is {button tapped, button shown next, expected root width}: 100 % gives width −
        // 300, fit gives the full width, crop gives width − 50, and crop's next button is 100 %
        // again, closing the cycle.
        int width = player.getResources().getDisplayMetrics().widthPixels;
        int[][] cycle = {{R.id.imgHundred, R.id.imgFullScreen, width - 300},
                {R.id.imgFullScreen, R.id.imgCrop, width}, {R.id.imgCrop, R.id.imgHundred, width - 50}};
        String[] labels = {"100 %", "FIT TO SCREEN", "CROP"};
        for (int i = 0; i < 3; i++) {
            player.findViewById(cycle[i][0]).performClick();
            assertEquals(labels[i], text(player, R.id.textScreenSize));
            assertEquals(View.GONE, shown(player, cycle[i][0]));
            assertEquals(View.VISIBLE, shown(player, cycle[i][1]));
            assertEquals(cycle[i][2], player.findViewById(R.id.root_view).getLayoutParams().width);
        }

        AudioManager audio = player.getSystemService(AudioManager.class);
        // Volume 7 is set first so unmuting can be shown to restore that exact level.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        player.findViewById(R.id.speaker).performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertFalse(PrefFile.isAudioEnabled(app));
        player.findViewById(R.id.speaker).performClick();
        assertTrue(PrefFile.isAudioEnabled(app));
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Next from clip0 steps to 1, then 2, then wraps to 0; Previous from 0 then wraps back to
        // 2.
        for (int i : new int[]{1, 2, 0}) {
            player.findViewById(R.id.imgNext).performClick();
            // The same VodView is reused; only its path and the title change.
            assertEquals(clips[i].getPath(), shadowOf(video).getVideoPath());
            assertEquals(clips[i].getName(), text(player, R.id.tvSongName));
        }
        player.findViewById(R.id.imgPrevise).performClick();
        assertEquals(clips[2].getPath(), shadowOf(video).getVideoPath());
        assertEquals("clip2.mp4", text(player, R.id.tvSongName));

        // Reset so this press, with the screen unlocked, closes it.
        MyApplication.backPressCount = 0;
        player.onBackPressed();
        assertTrue(player.isFinishing());
    }

    @Test
    public void verticalDragsSetBrightnessLeftAndVolumeRightHorizontalDragsSeek() throws Exception {
        VideoActivity player = openAt(0);
        VodView video = prepare(player);
        int width = player.getResources().getDisplayMetrics().widthPixels;
        float height = player.getResources().getDisplayMetrics().heightPixels;
        AudioManager audio = player.getSystemService(AudioManager.class);
        // Start at 2 with the stream's own maximum, so the expected volume step can be computed.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // Left-edge swipe up by 200 px: brightness becomes 0.01 + 200/height (0.26 on an
        // 800-px-tall display) and the volume stays 2.
        drag(player, 10, 300, 10, 100);
        assertEquals(0.01f + 200 / height, player.getWindow().getAttributes().screenBrightness, 0.0001f);
        assertEquals(View.VISIBLE, shown(player, R.id.textbrightness));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        drag(player, width - 10, 300, width - 10, 100);
        // max * 200 is int math, then divided by the float height and truncated: with max 15 and
        // height 800 that is 3.75 → 3, so 5.
        assertEquals(2 + (int) (max * 200 / height), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.VISIBLE, shown(player, R.id.textvolume));

        // A 150-px swipe right seeks 900 ms and labels it " + …"; the same distance left returns
        // to 0 with " - ….".
        drag(player, 50, 200, 200, 200);
        assertEquals(900, video.getCurrentPosition());
        assertTrue(text(player, R.id.textScreenSize).startsWith(" + "));
        drag(player, 200, 200, 50, 200);
        assertEquals(0, video.getCurrentPosition());
        assertTrue(text(player, R.id.textScreenSize).startsWith(" - "));
    }

    @Test
    public void cameraWithAFrameOffersToSaveAPng() throws Exception {
        VideoActivity player = openAt(0);
        VodView video = prepare(player);
        // 40:00 of a one-hour video: its time in microseconds is past the int range
        shadowOf(video).setDuration(3600000);
        video.seekTo(2400000);
        // With no frame available for that time, tapping the camera opens no dialog.
        player.findViewById(R.id.cameracapture).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        Bitmap frame = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // 2,400,000 ms × 1000 = 2,400,000,000 µs, above the int maximum 2,147,483,647, so the time
        // must be kept as a long.
        ShadowMediaMetadataRetriever.addFrame(app, Uri.parse(clips[0].getPath()), 2400000000L, frame);
        // A plain file where the folder goes: nothing can be written
        File folder = new File(Environment.getExternalStorageDirectory(), player.getString(R.string.app_name));
        assertTrue(folder.createNewFile());
        player.findViewById(R.id.cameracapture).performClick();
        // Accepting the dialog runs the save; idling the main looper lets the result toast be
        // posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("not saved", ShadowToast.getTextOfLatestToast());
        // Removing the plain file lets the next save create the folder.
        assertTrue(folder.delete());

        player.findViewById(R.id.cameracapture).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Save VideoScreen", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Exactly one file is written; its first four bytes are the start of the PNG signature.
        File[] saved = folder.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        byte[] head = Arrays.copyOf(Files.readAllBytes(saved[0].toPath()), 4);
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        assertEquals("saved successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playbackErrorHandsTheFileToVideoplayer() throws Exception {
        VideoActivity player = openAt(2);
        VodView video = player.findViewById(R.id.vodView1);
        // Error code 1 with extra 0 and no MediaPlayer: the screen hands the path to Videoplayer
        // as "url" and finishes.
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        Intent fallback = shadowOf(player).getNextStartedActivity();
        assertEquals(Videoplayer.class.getName(), fallback.getComponent().getClassName());
        assertEquals(clips[2].getPath(), fallback.getStringExtra("url"));
        assertTrue(player.isFinishing());
    }

    @Test
    public void formatTimeIsAlwaysHoursMinutesSeconds() {
        // 3725000 ms = 1 h 2 min 5 s; 65999 ms drops its 999 ms to 65 s = 00:01:05; hours appear
        // whatever the flag.
        assertEquals("01:02:05", VideoActivity.formatTime(3725000, true));
        assertEquals("00:01:05", VideoActivity.formatTime(65999, false));
        assertEquals("00:00:00", VideoActivity.formatTime(0, true));
    }

    @Test
    public void backPressCounterShowsTheAdOnTheSecondAndResetsAtTheLimit() throws Exception {
        // With a limit of 3, the counter goes 1, 2 and then back to 0 on the third press.
        MyApplication.backPressLimit = 3;
        MyApplication.backPressCount = 0;
        VideoActivity player = openAt(0);
        player.onBackPressed();
        assertEquals(1, MyApplication.backPressCount);
        assertTrue(player.isFinishing());

        // Each play() builds a fresh player on the same clip; the static counter carries across
        // them.
        play().onBackPressed();
        assertEquals(2, MyApplication.backPressCount);
        play().onBackPressed();
        assertEquals(0, MyApplication.backPressCount);
    }
}
