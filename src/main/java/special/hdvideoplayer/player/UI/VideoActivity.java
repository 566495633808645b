/*
 * Runs a full-screen player for one video, loaded either as a URI or as a file path from the
 * launching intent, and steps through GalleryData.favoriteItems with next and previous. A
 * self-reposting progressUpdater keeps the seek bar and time labels current, detects the end of a
 * video and can advance to the next one. Positions are stored in this activity's preferences under
 * each file path, and the first prepare offers to resume from them. Gestures on the video drive
 * the controls: a tap toggles the bars, a double tap also toggles playback, a horizontal drag
 * seeks, a vertical drag sets brightness (left half) or volume (right half), and a pinch resizes
 * the surface. Shared state lives in the static fromUri flag, PlaybackState's static fields and
 * controlsLocked, which every gesture handler checks first. onCreate installs the prepared
 * listener before it sets the video source, so the first prepare always reaches it.
 */
package special.hdvideoplayer.player.UI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import special.hdvideoplayer.player.MyApplication;
import special.hdvideoplayer.player.R;
import special.hdvideoplayer.player.VideoEditorUtils.PlaybackState;
import special.hdvideoplayer.player.VideoEditorUtils.TextSpan;
import special.hdvideoplayer.player.VideoEditorUtils.VerticalSeekBar;
import special.hdvideoplayer.player.ads.SecondaryAdManager;
import special.hdvideoplayer.player.utils.PrefFile;
import special.hdvideoplayer.player.video.data.GalleryData;

/**
 * Serves as the click listener for the header buttons: back, rotate and the three size buttons.
 * Every other view gets its own anonymous listener in onCreate.
 */
public class VideoActivity extends AppCompatActivity implements View.OnClickListener {
    private static final long RESUME_DELAY_MS = 300L;

    /**
     * Every size mode and the pinch gesture pass pixel sizes to its setSurfaceSize. Next and
     * previous replace its prepared listener before they load a new source.
     */
    private VodView videoView;
    private Handler handler = new Handler();
    ImageView backButton;
    ImageView cropButton;
    ImageView fullScreenButton;
    ImageView hundredButton;
    ImageView lockButton;
    ImageView playButton;
    ImageView cameraButton;
    ImageView unlockButton;
    Runnable hideControlsTask;
    Runnable hideLockTask;
    SeekBar seekBar;
    /**
     * Parsed from the same "videofilename" extra as videoFileName; it is loaded only when fromUri
     * is true at the end of onCreate.
     */
    Uri videoUri;
    SharedPreferences preferences;
    LinearLayout bottomLayout;
    LinearLayout headerLayout;
    /**
     * Position read from preferences during the first prepare; the dialog's resume button seeks
     * here.
     */
    int resumePosition;
    /**
     * Path of the current video; playVideoAt replaces it on next and previous.
     */
    String videoPath = "";
    TextView endTimeText;
    TextView startTimeText;
    TextView songNameText;
    /**
     * Passed to Videoplayer under "url" when playback fails; playVideoAt keeps it equal to
     * videoPath.
     */
    String videoFileName;
    ImageView nextButton;
    ImageView previousButton;
    /**
     * Its text is the current path. That path is the preferences key for the stored position, the
     * source given to setVideoPath and the data source for screenshots, so it must change together
     * with the video.
     */
    private TextSpan pathHolder = new TextSpan();
    ImageView closeAdButton;
    ImageButton rotateButton;
    ImageButton speakerButton;
    private Activity activity;
    private AdView adView;
    private RelativeLayout bannerContainer;
    LinearLayout adLayout;
    /**
     * Index into GalleryData.favoriteItems, first taken from the "songpostion" extra and then
     * moved by next and previous.
     */
    private int videoIndex;

    /**
     * Created in onCreate, pointed at the current path on each screenshot tap, and released both
     * in onBackPressed and in onDestroy.
     */
    MediaMetadataRetriever metadataRetriever;
    Dialog resumeDialog;

    private TextView volumeText;
    private TextView brightnessText;
    private TextView screenSizeText;
    private VerticalSeekBar volumeBar;
    private VerticalSeekBar brightnessBar;


    /**
     * Seek-bar progress captured in onPause; onResume and both resume-dialog buttons put it back
     * until the next updater run overwrites it.
     */
    int savedProgress = 0;
    /**
     * Set by the lock button and cleared by unlock. While it is true, every gesture handler does
     * nothing and back only shows a toast.
     */
    boolean controlsLocked = false;
    /**
     * Position captured in onPause. It is the default for the preferences lookup and the point the
     * progress updater seeks back to when playback stopped without a user pause.
     */
    private int savedPosition = 0;
    /**
     * Music-stream level captured on the first volume step of a drag; -1 means it has not been
     * captured yet for the current gesture.
     */
    private int savedVolume;
    /**
     * Level saved when audio is muted, either by the speaker button or at start-up; unmuting
     * restores it.
     */
    private int volumeBeforeMute;
    /**
     * Window brightness captured on the first brightness step of a drag; -1 means it has not been
     * captured yet.
     */
    private float savedBrightness;
    /**
     * Highest music-stream index, read once in onCreate. adjustVolume scales drag fractions into
     * steps with it and turns levels into percentages.
     */
    private int maxVolume;
    /**
     * Layout params of root_view; the size modes and the pinch write width and height into them.
     */
    private FrameLayout.LayoutParams videoLayoutParams;
    private AudioManager audioManager;
    private ProgressBar progressSpinner;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    /**
     * Size of the favourites list taken once in onCreate; next and previous wrap around at this
     * bound.
     */
    private int videoCount;
    /**
     * Static, so it outlives this instance. When true, onCreate loads videoUri and the updater
     * does not advance at the end; onBackPressed sets it back to true.
     */
    static boolean fromUri = true;

    /**
     * Reads the default display's metrics in pixels; onScroll divides vertical drag distance by
     * this to get a fraction of the screen.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * Same metrics, width in pixels; onScroll uses half of it to split the brightness and volume
     * zones.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Splits the milliseconds into whole hours, leftover minutes and leftover seconds, each
     * truncated. For example, 3,725,000 ms gives 1 h, 62 − 60 = 2 min and 3,725 − 3,720 = 5 s, so
     * the result is "01:02:05". The updater compares these strings to find the end, so that check
     * works at one-second resolution.
     */
    public static String formatTime(int totalMillis, boolean showHours) {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(totalMillis);
        int minutes = (int) (TimeUnit.MILLISECONDS.toMinutes(totalMillis) - TimeUnit.HOURS.toMinutes(hours));
        int seconds = (int) (TimeUnit.MILLISECONDS.toSeconds(totalMillis)
                - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(totalMillis)));
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * Chains two ViewAnimator animations inside the whenReady callback: the header slides in Y
     * from minus its height to 0, then the bottom bar from plus its height to 0, each over 300 ms.
     * onScroll calls it on every seek step past the dead zone.
     */
    private void animateControlsIn() {
        ViewAnimator.create(this.headerLayout).whenReady(new ViewAnimator.ViewAnimatorCallbacks.ViewReadyListener() {
            @Override
            public void onReady(ViewAnimator animator) {
                animator.animate().slideY(-VideoActivity.this.headerLayout.getHeight(), 0.0f).duration(300L).animateView(VideoActivity.this.bottomLayout).slideY(VideoActivity.this.bottomLayout.getHeight(), 0.0f).duration(300L).setOnEndListener(new ViewAnimator.ViewAnimatorCallbacks.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                    }
                });
            }
        });
    }

    /**
     * The delta is the fraction of the screen height dragged, positive upward. It is added to a
     * base read once per gesture, so the result follows the finger rather than accumulating.
     */
    private void adjustBrightness(float brightnessDelta) {
        // The base is floored at 0.01 because a window with no brightness override reports a
        // negative screenBrightness.
        if (this.savedBrightness == -1.0f) {
            this.savedBrightness = this.activity.getWindow().getAttributes().screenBrightness;
            if (this.savedBrightness <= 0.01f) {
                this.savedBrightness = 0.01f;
            }
        }
        this.brightnessBar.setVisibility(View.VISIBLE);
        this.brightnessText.setVisibility(View.VISIBLE);
        this.volumeText.setVisibility(View.GONE);
        WindowManager.LayoutParams mLayoutParams = this.activity.getWindow().getAttributes();
        // For example, a base of 0.5 and a drag up 30% of the height gives 0.8; a drag far down
        // clamps to 0.01, which shows as 1.
        mLayoutParams.screenBrightness = this.savedBrightness + brightnessDelta;
        if (mLayoutParams.screenBrightness >= 1.0f) {
            mLayoutParams.screenBrightness = 1.0f;
        } else if (mLayoutParams.screenBrightness <= 0.01f) {
            mLayoutParams.screenBrightness = 0.01f;
        }
        this.activity.getWindow().setAttributes(mLayoutParams);
        // Converted to a 0–100 scale and truncated, so 0.456 shows as 45 on both bars and on the
        // label.
        float brightnessVal = mLayoutParams.screenBrightness * 100.0f;
        this.progressSpinner.setProgress((int) brightnessVal);
        this.brightnessBar.setProgress((int) brightnessVal);
        this.brightnessText.setText(String.valueOf((int) brightnessVal));
    }

    /**
     * Sets the music stream to the level captured at the start of the gesture plus maxVolume times
     * the drag fraction, clamped to 0..maxVolume, and shows the result as a percentage.
     */
    private void adjustVolume(float volumeDelta) {
        int volume;
        this.brightnessBar.setVisibility(View.GONE);
        this.brightnessText.setVisibility(View.GONE);
        this.volumeBar.setVisibility(View.VISIBLE);
        this.volumeText.setVisibility(View.VISIBLE);
        // -1 is the same once-per-gesture marker as for brightness.
        if (this.savedVolume == -1) {
            this.savedVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (this.savedVolume < 0) {
                this.savedVolume = 0;
            }
        }
        // The cast truncates toward zero, so a drag shorter than 1/maxVolume of the screen height
        // changes nothing. For example, with maxVolume 15, base 7 and delta 0.4, the step is 6,
        // the level becomes 13 and the display shows 1300/15 = 86.
        int volumeSteps = (int) (this.maxVolume * volumeDelta);
        int newVolume = this.savedVolume + volumeSteps;
        if (newVolume > this.maxVolume) {
            volume = this.maxVolume;
        } else if (newVolume < 0) {
            PrefFile.setAudioEnabled(this, false);
            this.speakerButton.setImageResource(R.drawable.volume_low);
            volume = 0;
        } else {
            PrefFile.setAudioEnabled(this, true);
            this.speakerButton.setImageResource(R.drawable.volume_high);
            volume = newVolume;
        }
        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        int percent = (volume * 100) / this.maxVolume;
        this.volumeBar.setProgress(percent);
        this.progressSpinner.setProgress(percent);
        this.volumeText.setText(String.valueOf(percent));
    }

    /**
     * Asks the media scanner to index the new PNG so other apps can find it; the completion
     * callback does nothing.
     */
    private void scanMediaFile(File file) {
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {
            }
        });
    }

    /**
     * Stores the current position under the current path first, so coming back to this video later
     * offers to resume. It then installs a prepared listener that starts playback, resizes the
     * surface, sets the seek-bar maximum and end label, and restarts the updater. Both the next
     * button and the updater's end-of-video branch call it.
     */
    private void playNextVideo() {
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putInt(this.pathHolder.getText(), this.videoView.getCurrentPosition());
        editor.apply();
        // For example, with 5 videos, index 3 moves to 4, while index 4 falls through to the wrap
        // below.
        if (this.videoIndex < this.videoCount - 1) {
            // This listener replaces the one from onCreate, so videos reached by next or previous
            // start straight away and never show the resume dialog.
            this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (VideoActivity.this.videoView.isPlaying()) {
                        VideoActivity.this.videoView.pause();
                    } else {
                        VideoActivity.this.videoView.start();
                    }
                    VideoActivity.this.updateVideoSize();
                    // The maximum must follow each new duration because the updater feeds raw
                    // milliseconds into setProgress.
                    VideoActivity.this.seekBar.setMax(VideoActivity.this.videoView.getDuration());
                    VideoActivity.this.endTimeText.setText(formatTime(VideoActivity.this.videoView.getDuration(), true));
                    VideoActivity.this.seekBar.postDelayed(VideoActivity.this.progressUpdater, 1000);
                }
            });
            // The album's following video plays. At the last index (videoCount - 1) it wraps to 0
            // instead.
            playVideoAt(this.videoIndex + 1);
            return;
        }
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (VideoActivity.this.videoView.isPlaying()) {
                    VideoActivity.this.videoView.pause();
                } else {
                    VideoActivity.this.videoView.start();
                }
                VideoActivity.this.updateVideoSize();
                VideoActivity.this.seekBar.setMax(VideoActivity.this.videoView.getDuration());
                VideoActivity.this.endTimeText.setText(formatTime(VideoActivity.this.videoView.getDuration(), true));
                VideoActivity.this.seekBar.postDelayed(VideoActivity.this.progressUpdater, 1000);
            }
        });
        playVideoAt(0);
    }

    // Plays the album's video at index; the path and the song name follow it.
    private void playVideoAt(int index) {
        this.videoIndex = index;
        // The favourites entry at index supplies the path; playVideoAt only reads it, so the
        // caller must pass an index inside the list.
        this.videoPath = GalleryData.favoriteItems.get(index).getPath();
        this.videoFileName = this.videoPath;
        // pathHolder is updated before setVideoPath, so the preferences key and the screenshot
        // source already refer to the new video when it prepares.
        this.pathHolder.setText(this.videoPath);
        this.songNameText.setText(new File(this.videoPath).getName());
        // Loading the new source triggers a prepare, which runs whichever listener the caller
        // installed just before this call.
        this.videoView.setVideoPath(this.pathHolder.getText());
    }

    /**
     * Creates a banner AdView with the unit id held in MyApplication, adds it to bannerContainer
     * and starts loading it with a default request.
     */
    public void loadBannerAd() {
        this.adView = new AdView(this);
        this.adView.setAdSize(AdSize.m);
        this.adView.setAdUnitId(MyApplication.bannerAdUnitId);
        this.bannerContainer.addView(this.adView);
        AdRequest mAdRequest = new AdRequest.Builder().build();
        this.adView.loadAd(mAdRequest);
    }

    /**
     * Only sets the surface size; the layout params are left as they are. When
     * PlaybackState.layoutMode is 1, 500 px of height are held back, so a 2340×1080 display gives
     * a 2340×580 surface.
     */
    public void updateVideoSize() {
        if (PlaybackState.layoutMode == 1) {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int height = metrics.heightPixels - 500;
            this.videoView.setSurfaceSize(metrics.widthPixels, height);
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.videoView.setSurfaceSize(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Leaves a 50 px margin on each axis, so 2340×1080 becomes 2290×1030, and writes the same size
     * into the layout params.
     */
    public void fitCropSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels - 50;
        int height = metrics.heightPixels - 50;
        this.videoView.setSurfaceSize(width, height);
        this.videoLayoutParams.width = width;
        this.videoLayoutParams.height = height;
    }

    /**
     * Uses the full display size for both the surface and the layout params.
     */
    public void fitToScreen() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        this.videoView.setSurfaceSize(width, height);
        this.videoLayoutParams.width = width;
        this.videoLayoutParams.height = height;
    }

    /**
     * Seeks 900 ms forward or back from the current position, for example 10,000 → 10,900. It acts
     * only while the video is playing, so a drag on a paused video does not move it.
     */
    public void seekRelative(boolean forward) {
        if (this.videoView.isPlaying()) {
            int index;
            if (forward) {
                index = this.videoView.getCurrentPosition() + 900;
            } else {
                index = this.videoView.getCurrentPosition() - 900;
            }
            this.videoView.seekTo(index);
        }
    }

    /**
     * Runs on the UI thread through seekBar.postDelayed. Each run copies the position to the seek
     * bar and the start label, then decides whether to post itself again a second later. It
     * reposts while playing, and after pulling a stalled video back to savedPosition; it does not
     * repost at the end or after a user pause.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (VideoActivity.this.seekBar != null) {
                VideoActivity.this.seekBar.setProgress(VideoActivity.this.videoView.getCurrentPosition());
                VideoActivity.this.startTimeText.setText(formatTime(VideoActivity.this.videoView.getCurrentPosition(), true));
            }
            String timeCurrentPlaying = formatTime(VideoActivity.this.videoView.getCurrentPosition(), true);
            String timeFinal = VideoActivity.this.endTimeText.getText().toString();
            // End detection compares formatted strings. For example, with a duration of 95,400 ms
            // the end label reads "00:01:35", which any position from 95,000 ms on matches. With
            // fromUri true nothing is posted here, so updates stop at the end.
            if (timeCurrentPlaying.equals(timeFinal)) {
                if (!fromUri) {
                    VideoActivity.this.playNextVideo();
                }
            } else if (!VideoActivity.this.videoView.isPlaying()) {
                // A user pause ends the chain; the play button and the double tap post it again.
                if (PlaybackState.userPaused == 1) {
                    return;
                }
                if (timeCurrentPlaying.equals(timeFinal)) {
                    if (!fromUri) {
                        VideoActivity.this.playNextVideo();
                    }
                    return;
                }
                // Playback stopped without a user pause and before the end, so it is moved back to
                // the position captured in onPause and held paused while the chain keeps running.
                VideoActivity.this.videoView.seekTo(VideoActivity.this.savedPosition);
                VideoActivity.this.videoView.pause();
                VideoActivity.this.seekBar.postDelayed(VideoActivity.this.progressUpdater, 1000);
            } else {
                VideoActivity.this.seekBar.postDelayed(VideoActivity.this.progressUpdater, 1000);
            }
        }
    };

    /**
     * Type 1 selects brightness and any other value selects volume; onScroll passes 1 for the left
     * half of the screen and 2 for the right.
     */
    public void adjustBrightnessOrVolume(float factor, int type) {
        if (type == 1) {
            adjustBrightness(factor);
        } else {
            adjustVolume(factor);
        }
    }

    /**
     * Writes the bitmap as a PNG into a folder named after app_name at the root of external
     * storage, with a name of "background" plus a timestamp down to the millisecond. PNG is
     * lossless, so the quality of 100 has no effect. It returns true and scans the file only when
     * the write completes without an exception.
     */
    public boolean saveScreenshot(Bitmap bitmap) {
        File folder = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/");
        folder.mkdirs();
        File imageFile = new File(folder, "background" + new SimpleDateFormat("yyyyMMddHHmmssSS").format(new Date()) + ".png");
        try {
            OutputStream fOut = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            // A write failure is logged and reported to the caller; nothing is scanned.
            e.printStackTrace();
            return false;
        }
        scanMediaFile(imageFile);
        return true;
    }

    /**
     * Subtracts 300 px from the width and 100 px from the height, so 2340×1080 becomes 2040×980,
     * for both the surface and the layout params.
     */
    public void setHundredPercentSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels - 300;
        int height = metrics.heightPixels - 100;
        this.videoView.setSurfaceSize(width, height);
        this.videoLayoutParams.width = width;
        this.videoLayoutParams.height = height;
    }

    /**
     * While locked, back only shows a toast and the screen stays. Otherwise it resets fromUri,
     * pauses through onPause (which also captures the position), releases the retriever and stores
     * the current position under the path before leaving.
     */
    @Override
    public void onBackPressed() {
        if (this.controlsLocked) {
            Toast.makeText(this, "Please UnLock Video", Toast.LENGTH_SHORT).show();
            return;
        }
        fromUri = true;
        onPause();
        try {
            this.metadataRetriever.release();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        SharedPreferences.Editor editor = this.preferences.edit();
        editor.putInt(this.pathHolder.getText(), this.videoView.getCurrentPosition());
        editor.apply();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        super.onBackPressed();
        if (this.handler != null) {
            this.handler.removeCallbacks(this.hideControlsTask);
            this.handler.removeCallbacks(this.hideLockTask);
        }
        // MyApplication.backPressCount counts leaves across instances. The second leave shows the
        // secondary ad and lets a timer finish the screen; reaching backPressLimit resets the
        // count so the cycle starts again.
        MyApplication.backPressCount++;
        if (MyApplication.backPressCount == 2) {
            SecondaryAdManager.show(this);
            // The timer runs every 5 ms on its own thread, not on the UI thread.
            final Timer timer = new Timer();
            // Poll until the ad flow is done, then close the screen
            timer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    // Polling continues only while an ad is pending and not yet closed; once
                    // nothing is pending, or the pending ad reports closed, the timer stops and
                    // the screen finishes.
                    if (SecondaryAdManager.pending) {
                        if (SecondaryAdManager.closed) {
                            Log.d("AAA", "" + SecondaryAdManager.closed);
                        } else {
                            Log.d("AAA", "" + SecondaryAdManager.closed);
                            return;
                        }
                    }
                    // Both flags are cleared so the next ad cycle starts from a clean state.
                    SecondaryAdManager.closed = false;
                    SecondaryAdManager.pending = false;
                    timer.cancel();
                    VideoActivity.this.finish();
                }
            }, 0, 5);
            // Returns here so that finish comes from the timer once the ad flow is done.
            return;
        } else if (MyApplication.backPressCount == MyApplication.backPressLimit) {
            MyApplication.backPressCount = 0;
        }
        finish();
    }

    /**
     * The three size buttons form a cycle with only one of them shown at a time. Crop applies the
     * crop size and shows the 100% button, 100% applies its size and shows the fit button, and fit
     * fills the screen and shows crop again. Each one shows its label for one second.
     */
    @Override
    @SuppressLint({"SetTextI18n"})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                return;
            case R.id.imgRotate:
                // A rotation of 90 or 270 degrees is landscape. A tap then requests portrait, and
                // any other rotation requests landscape.
                if (((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() == Surface.ROTATION_90 || ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation() == Surface.ROTATION_270) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    return;
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    return;
                }
            case R.id.imgHundred:
                this.screenSizeText.setVisibility(View.VISIBLE);
                this.screenSizeText.setText("100 %");
                this.screenSizeText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoActivity.this.screenSizeText.setVisibility(View.GONE);
                    }
                }, 1000);
                setHundredPercentSize();
                this.cropButton.setVisibility(View.GONE);
                this.fullScreenButton.setVisibility(View.VISIBLE);
                this.hundredButton.setVisibility(View.GONE);
                return;
            case R.id.imgFullScreen:
                this.screenSizeText.setVisibility(View.VISIBLE);
                this.screenSizeText.setText("FIT TO SCREEN");
                this.screenSizeText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoActivity.this.screenSizeText.setVisibility(View.GONE);
                    }
                }, 1000);
                fitToScreen();
                this.fullScreenButton.setVisibility(View.GONE);
                this.hundredButton.setVisibility(View.GONE);
                this.cropButton.setVisibility(View.VISIBLE);
                return;
            case R.id.imgCrop:
                this.screenSizeText.setVisibility(View.VISIBLE);
                this.screenSizeText.setText("CROP");
                this.screenSizeText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VideoActivity.this.screenSizeText.setVisibility(View.GONE);
                    }
                }, 1000);
                fitCropSize();
                this.cropButton.setVisibility(View.GONE);
                this.hundredButton.setVisibility(View.VISIBLE);
                this.fullScreenButton.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video);
        // getPreferences is private to this activity; its keys are file paths and its values are
        // positions in milliseconds.
        this.preferences = getPreferences(Context.MODE_PRIVATE);
        this.bannerContainer = findViewById(R.id.Banner_ad);
        this.closeAdButton = findViewById(R.id.Img_closead);
        this.adLayout = findViewById(R.id.Adlout);
        // The close button hides the ad layout; the next pause from the play button shows it
        // again.
        this.closeAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (VideoActivity.this.adLayout.getVisibility() == View.VISIBLE) {
                    VideoActivity.this.adLayout.setVisibility(View.GONE);
                }
            }
        });
        this.activity = this;
        // getOrientation returns the current rotation. Rotation 180 switches the request to
        // portrait, and rotations 0 and 270 keep the landscape request made just before.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        this.metadataRetriever = new MediaMetadataRetriever();

        switch (((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation()) {
            case Surface.ROTATION_90:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case Surface.ROTATION_180:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }
        this.rotateButton = findViewById(R.id.imgRotate);
        this.rotateButton.setOnClickListener(this);
        this.speakerButton = findViewById(R.id.speaker);
        this.cameraButton = findViewById(R.id.cameracapture);
        // The launching intent must carry extras holding an int "songpostion" and a string
        // "videofilename"; a null bundle from getExtras() throws here.
        this.videoIndex = getIntent().getExtras().getInt("songpostion");
        // The count is taken once, so changes to the favourites list while this screen is open do
        // not move the wrap points.
        this.videoCount = GalleryData.favoriteItems.size();
        this.videoFileName = getIntent().getExtras().getString("videofilename");
        // The same string serves as both URI and path; which one is loaded is decided by fromUri
        // after the listeners are wired.
        this.videoUri = Uri.parse(getIntent().getExtras().getString("videofilename"));
        Log.e("videoactivity", "-currentpostion--"+this.videoIndex);
        Log.e("videoactivity", "-strVideofilename--"+this.videoFileName);
        this.videoPath = this.videoFileName;
        this.pathHolder.setText(this.videoPath);
        // bannerContainer must already be found before the ad view is added to it.
        loadBannerAd();
        this.songNameText = findViewById(R.id.tvSongName);
        this.songNameText.setText(new File(this.videoPath).getName());
        this.unlockButton = findViewById(R.id.imgUnsreecnlock);
        this.unlockButton.setImageResource(R.drawable.unlock);
        // root_view must sit in a FrameLayout; any other params type fails this cast.
        this.videoLayoutParams = (FrameLayout.LayoutParams) findViewById(R.id.root_view).getLayoutParams();
        this.videoView = findViewById(R.id.vodView1);
        this.cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("ResourceType")
            public void onClick(View v) {
                VideoActivity.this.metadataRetriever.setDataSource(VideoActivity.this, Uri.parse(VideoActivity.this.pathHolder.getText()));
                // getFrameAtTime takes microseconds, so the position in milliseconds is multiplied
                // by 1000 as a long. For example, 12,345 ms becomes 12,345,000 µs. The data source
                // is set from the current path on every tap. No dialog appears when no frame comes
                // back.
                final Bitmap frame = VideoActivity.this.metadataRetriever.getFrameAtTime(VideoActivity.this.videoView.getCurrentPosition() * 1000L);
                if (frame != null) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivity.this);
                    View layout = VideoActivity.this.getLayoutInflater().inflate(R.layout.custom_dialog, null);
                    builder.M(layout);
                    ((ImageView) layout.findViewById(R.id.scren_imaage)).setImageBitmap(frame);
                    builder.K("Save VideoScreen");
                    builder.C("Save", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The file is written on the UI thread when Save is tapped, and the
                            // toast reports whether saveScreenshot succeeded.
                            Toast.makeText(VideoActivity.this, VideoActivity.this.saveScreenshot(frame) ? "saved successfully" : "not saved", Toast.LENGTH_SHORT).show();
                        }
                    });
                    builder.s("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.a().show();
                }
            }
        });
        // Sizes the surface from the current display metrics before any video is loaded; each
        // later prepare from next or previous sizes it again.
        updateVideoSize();
        this.scaleDetector = new ScaleGestureDetector(this, new ScaleDetector());
        this.gestureDetector = new GestureDetector(this, new GestureListener());
        // Every touch goes to both detectors, and returning true consumes it, so the view never
        // handles the touch itself.
        this.videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                VideoActivity.this.gestureDetector.onTouchEvent(event);
                VideoActivity.this.scaleDetector.onTouchEvent(event);
                return true;
            }
        });
        // The dingyueLL view feeds the same detectors, so gestures there act exactly like gestures
        // on the video.
        findViewById(R.id.dingyueLL).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                VideoActivity.this.gestureDetector.onTouchEvent(event);
                VideoActivity.this.scaleDetector.onTouchEvent(event);
                return true;
            }
        });
        this.seekBar = findViewById(R.id.seekBarPlay);
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek. The updater's own setProgress calls come in with fromUser
                // false, so they cause no extra seeks.
                if (fromUser) {
                    VideoActivity.this.videoView.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        this.startTimeText = findViewById(R.id.tvTimeStart);
        this.endTimeText = findViewById(R.id.tvTimeEnd);
        // The first prepare pauses the video and sets the seek-bar maximum and end label in both
        // branches. When it is not already playing, it also looks up the stored position for the
        // path and either shows the resume dialog or starts from the beginning.
        this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (VideoActivity.this.videoView.isPlaying()) {
                    VideoActivity.this.videoView.pause();
                    VideoActivity.this.seekBar.setMax(VideoActivity.this.videoView.getDuration());
                    VideoActivity.this.endTimeText.setText(formatTime(VideoActivity.this.videoView.getDuration(), true));
                } else {
                    PlaybackState.controlsState = 1;
                    VideoActivity.this.videoView.pause();
                    VideoActivity.this.videoView.requestFocus();
                    VideoActivity.this.seekBar.setMax(VideoActivity.this.videoView.getDuration());
                    VideoActivity.this.endTimeText.setText(formatTime(VideoActivity.this.videoView.getDuration(), true));
                    // On a first launch savedPosition is still 0, so a missing key and a stored 0
                    // both start immediately; a stored 42,000 opens the dialog.
                    VideoActivity.this.resumePosition = VideoActivity.this.preferences.getInt(VideoActivity.this.pathHolder.getText(), VideoActivity.this.savedPosition);
                    VideoActivity.this.savedPosition = VideoActivity.this.resumePosition;
                    // A stored position exists: ask whether to resume or start over
                    if (VideoActivity.this.resumePosition != 0) {
                        // The dialog cannot be cancelled by an outside touch. Its key listener
                        // consumes every key, and back closes the whole activity. The
                        // progress updater is posted only from the two buttons, which is why this
                        // branch returns before the post at the end.
                        VideoActivity.this.resumeDialog = new Dialog(VideoActivity.this);
                        VideoActivity.this.resumeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        VideoActivity.this.resumeDialog.setCancelable(false);
                        VideoActivity.this.resumeDialog.setContentView(R.layout.dialog_resume);
                        VideoActivity.this.resumeDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    VideoActivity.this.finish();
                                    VideoActivity.this.resumeDialog.dismiss();
                                }
                                return true;
                            }
                        });
                        ((TextView) VideoActivity.this.resumeDialog.findViewById(R.id.title_tv)).setText(new File(VideoActivity.this.videoPath).getName());
                        VideoActivity.this.resumeDialog.findViewById(R.id.resume_tv).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Seeks to the stored position; the seek bar shows savedProgress
                                // until the updater overwrites it about a second later.
                                VideoActivity.this.videoView.seekTo(VideoActivity.this.resumePosition);
                                VideoActivity.this.seekBar.setProgress(VideoActivity.this.savedProgress);
                                VideoActivity.this.videoView.start();
                                VideoActivity.this.seekBar.postDelayed(VideoActivity.this.progressUpdater, 1000);
                                VideoActivity.this.resumeDialog.dismiss();
                            }
                        });
                        VideoActivity.this.resumeDialog.findViewById(R.id.start_over).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Starts over from zero, but the stored position stays in
                                // preferences until the next save overwrites it.
                                VideoActivity.this.videoView.seekTo(0);
                                VideoActivity.this.seekBar.setProgress(VideoActivity.this.savedProgress);
                                VideoActivity.this.videoView.start();
                                VideoActivity.this.seekBar.postDelayed(VideoActivity.this.progressUpdater, 1000);
                                VideoActivity.this.resumeDialog.dismiss();
                            }
                        });
                        VideoActivity.this.resumeDialog.show();
                        return;
                    } else {
                        VideoActivity.this.videoView.start();
                    }
                }
                VideoActivity.this.seekBar.postDelayed(VideoActivity.this.progressUpdater, 1000);
            }
        });
        // The source is set after the prepared listener is installed, so the first prepare is
        // always seen.
        if (fromUri) {
            this.videoView.setVideoURI(this.videoUri);
        } else {
            this.videoView.setVideoPath(this.pathHolder.getText());
        }
        this.playButton = findViewById(R.id.imgPlayPush);
        this.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // count is the stored value before this tap, and every tap adds one, whether it
                // plays or pauses.
                int count = PrefFile.getVideoCount(VideoActivity.this);
                PrefFile.setVideoCount(VideoActivity.this, count + 1);

				if(VideoActivity.this.videoView.isPlaying()) {

					if (VideoActivity.this.videoView != null) {
						// Setting userPaused to 1 makes the post below the updater's last run for
						// this pause.
						PlaybackState.userPaused = 1;
						VideoActivity.this.videoView.pause();
						VideoActivity.this.seekBar.postDelayed(VideoActivity.this.progressUpdater, 1000);
						VideoActivity.this.playButton.setImageResource(R.drawable.imh_play_icon);

						// Pausing shows the ad layout; resuming from the other branch hides it
						// again.
						if(VideoActivity.this.adLayout.getVisibility() == View.GONE) {
							VideoActivity.this.adLayout.setVisibility(View.VISIBLE);
						}

						// Counter is reset once it reaches 12 pauses
						if(count >= 12) {
							PrefFile.setVideoCount(VideoActivity.this, 0);

							// When a pausing tap reads 12 or more, the count goes back to 0. With
							// a network connection the video is then started again at once, so
							// that tap leaves it playing with the ad layout shown.
							if(MyApplication.isNetworkAvailable(VideoActivity.this) && VideoActivity.this.videoView != null) {
								PlaybackState.userPaused = 0;
								VideoActivity.this.videoView.start();
								VideoActivity.this.seekBar.postDelayed(VideoActivity.this.progressUpdater, 1000);
								VideoActivity.this.playButton.setImageResource(R.drawable.img_pause);
							}
						}
					}

                } else  if (VideoActivity.this.videoView != null) {
                    // Clearing userPaused lets the updater keep reposting itself.
                    PlaybackState.userPaused = 0;
                    VideoActivity.this.videoView.start();
                    VideoActivity.this.seekBar.postDelayed(VideoActivity.this.progressUpdater, 1000);
                    VideoActivity.this.playButton.setImageResource(R.drawable.img_pause);
					if (VideoActivity.this.adLayout.getVisibility() == View.VISIBLE) {
						VideoActivity.this.adLayout.setVisibility(View.GONE);
					}
                }
            }
        });
        this.nextButton = findViewById(R.id.imgNext);
        // Same path as the end-of-video advance: the position is stored and the next video,
        // wrapping to the first, plays without the resume dialog.
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNextVideo();
            }
        });
        this.previousButton = findViewById(R.id.imgPrevise);
        this.previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors playNextVideo in the other direction: the position is stored first,
                // index 0 wraps to the last entry, and any other index moves back one. For
                // example, with 5 videos, 0 becomes 4.
                SharedPreferences.Editor editor = VideoActivity.this.preferences.edit();
                editor.putInt(VideoActivity.this.pathHolder.getText(), VideoActivity.this.videoView.getCurrentPosition());
                editor.apply();
                if (VideoActivity.this.videoIndex > 0) {
                    VideoActivity.this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (VideoActivity.this.videoView.isPlaying()) {
                                VideoActivity.this.videoView.pause();
                            } else {
                                VideoActivity.this.videoView.start();
                            }
                            VideoActivity.this.updateVideoSize();
                            VideoActivity.this.seekBar.setMax(VideoActivity.this.videoView.getDuration());
                            VideoActivity.this.endTimeText.setText(formatTime(VideoActivity.this.videoView.getDuration(), true));
                            VideoActivity.this.seekBar.postDelayed(VideoActivity.this.progressUpdater, 1000);
                        }
                    });
                    VideoActivity.this.playVideoAt(VideoActivity.this.videoIndex - 1);
                    return;
                }
                VideoActivity.this.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (VideoActivity.this.videoView.isPlaying()) {
                            VideoActivity.this.videoView.pause();
                        } else {
                            VideoActivity.this.videoView.start();
                        }
                        VideoActivity.this.updateVideoSize();
                        VideoActivity.this.seekBar.setMax(VideoActivity.this.videoView.getDuration());
                        VideoActivity.this.endTimeText.setText(formatTime(VideoActivity.this.videoView.getDuration(), true));
                        VideoActivity.this.seekBar.postDelayed(VideoActivity.this.progressUpdater, 1000);
                    }
                });
                VideoActivity.this.playVideoAt(VideoActivity.this.videoCount - 1);
            }
        });
        this.bottomLayout = findViewById(R.id.llBottomLayout);
        this.headerLayout = findViewById(R.id.llHeader);
        // A tap on either bar only sets it visible; it never hides it.
        this.bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivity.this.bottomLayout.setVisibility(View.VISIBLE);
            }
        });
        this.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivity.this.headerLayout.setVisibility(View.VISIBLE);
                VideoActivity.this.rotateButton.setVisibility(View.VISIBLE);
            }
        });
        this.lockButton = findViewById(R.id.imgScreenlock);
        // Locking flips the visibility of both bars with their hide animations, shows the unlock
        // button, and sets PlaybackState.lockState to 55. Once locked, gestures and back do
        // nothing.
        this.lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivity.this.controlsLocked = true;
                VideoActivity.this.bottomLayout.startAnimation(AnimationUtils.loadAnimation(VideoActivity.this.getApplicationContext(), R.anim.side_di_animation));
                if (VideoActivity.this.bottomLayout.getVisibility() == View.VISIBLE) {
                    VideoActivity.this.bottomLayout.setVisibility(View.GONE);
                } else {
                    VideoActivity.this.bottomLayout.setVisibility(View.VISIBLE);
                }
                VideoActivity.this.headerLayout.startAnimation(AnimationUtils.loadAnimation(VideoActivity.this.getApplicationContext(), R.anim.top_slide_up_animation));
                if (VideoActivity.this.headerLayout.getVisibility() == View.VISIBLE) {
                    VideoActivity.this.headerLayout.setVisibility(View.GONE);
                    VideoActivity.this.rotateButton.setVisibility(View.GONE);
                } else {
                    VideoActivity.this.headerLayout.setVisibility(View.VISIBLE);
                    VideoActivity.this.rotateButton.setVisibility(View.VISIBLE);
                }
                VideoActivity.this.unlockButton.setVisibility(View.VISIBLE);
                PlaybackState.lockState = 55;
            }
        });
        this.unlockButton = findViewById(R.id.imgUnsreecnlock);
        // Unlocking clears the lock, hides its own button, flips the bars with the show
        // animations, and sets lockState to 0 and controlsState to 1.
        this.unlockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivity.this.controlsLocked = false;
                VideoActivity.this.unlockButton.setVisibility(View.GONE);
                VideoActivity.this.bottomLayout.startAnimation(AnimationUtils.loadAnimation(VideoActivity.this.getApplicationContext(), R.anim.translate_animation));
                if (VideoActivity.this.bottomLayout.getVisibility() == View.VISIBLE) {
                    VideoActivity.this.bottomLayout.setVisibility(View.GONE);
                } else {
                    VideoActivity.this.bottomLayout.setVisibility(View.VISIBLE);
                }
                VideoActivity.this.headerLayout.startAnimation(AnimationUtils.loadAnimation(VideoActivity.this.getApplicationContext(), R.anim.top_slide_animation));
                if (VideoActivity.this.headerLayout.getVisibility() == View.VISIBLE) {
                    VideoActivity.this.headerLayout.setVisibility(View.GONE);
                    VideoActivity.this.rotateButton.setVisibility(View.GONE);
                } else {
                    VideoActivity.this.headerLayout.setVisibility(View.VISIBLE);
                    VideoActivity.this.rotateButton.setVisibility(View.VISIBLE);
                }
                PlaybackState.lockState = 0;
                PlaybackState.controlsState = 1;
            }
        });
        this.speakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mute state lives in PrefFile's audio flag, which adjustVolume also changes
                // when a drag goes below zero or back into range.
                if (PrefFile.isAudioEnabled(VideoActivity.this)) {
                    PrefFile.setAudioEnabled(VideoActivity.this, false);
                    // Muting keeps the music stream level and sets it to 0. Unmuting clears the
                    // stream mute flag, puts the kept level back and changes the icon.
                    VideoActivity.this.volumeBeforeMute = VideoActivity.this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                    VideoActivity.this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    VideoActivity.this.speakerButton.setImageResource(R.drawable.volume_low);
                    return;
                }
                PrefFile.setAudioEnabled(VideoActivity.this, true);
                ((AudioManager) VideoActivity.this.getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
                VideoActivity.this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, VideoActivity.this.volumeBeforeMute, 0);
                VideoActivity.this.speakerButton.setImageResource(R.drawable.volume_high);
            }
        });
        this.backButton = findViewById(R.id.imgBack);
        this.backButton.setOnClickListener(this);
        this.screenSizeText = findViewById(R.id.textScreenSize);
        this.cropButton = findViewById(R.id.imgCrop);
        this.cropButton.setImageResource(R.drawable.crop);
        this.cropButton.setOnClickListener(this);
        this.fullScreenButton = findViewById(R.id.imgFullScreen);
        this.fullScreenButton.setImageResource(R.drawable.full_screen);
        this.fullScreenButton.setOnClickListener(this);
        this.hundredButton = findViewById(R.id.imgHundred);
        this.hundredButton.setImageResource(R.drawable.fit_screen);
        this.hundredButton.setOnClickListener(this);
        this.volumeText = findViewById(R.id.textvolume);
        this.volumeText.setVisibility(View.INVISIBLE);
        this.brightnessText = findViewById(R.id.textbrightness);
        this.brightnessText.setVisibility(View.INVISIBLE);
        this.brightnessBar = findViewById(R.id.SeekBarBrightness);
        this.volumeBar = findViewById(R.id.SeekbarVolume);
        this.progressSpinner = findViewById(R.id.progress_center);
        // maxVolume is read once here; adjustVolume divides by it for every percentage.
        this.audioManager = (AudioManager) this.activity.getSystemService(Context.AUDIO_SERVICE);
        this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Applies the stored audio flag at start-up. When audio is enabled the stream mute is
        // cleared; otherwise the level is saved for a later unmute and the stream is set to 0.
        if (PrefFile.isAudioEnabled(this)) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setStreamMute(AudioManager.STREAM_MUSIC, false);
            this.speakerButton.setImageResource(R.drawable.volume_high);
        } else {
            this.volumeBeforeMute = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            this.speakerButton.setImageResource(R.drawable.volume_low);
        }
        // Any playback error hands the same file name to Videoplayer under "url" and closes this
        // screen.
        this.videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Intent playerIntent = new Intent(VideoActivity.this, Videoplayer.class);
                playerIntent.putExtra("url", VideoActivity.this.videoFileName);
                VideoActivity.this.startActivity(playerIntent);
                VideoActivity.this.finish();
                return false;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also released here for every way out other than back; a second release does nothing.
        try {
            this.metadataRetriever.release();
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Position and seek-bar progress are kept for onResume, which seeks back and starts
        // playback.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.savedPosition = this.videoView.getCurrentPosition();
        this.savedProgress = this.seekBar.getProgress();
        this.videoView.pause();
    }

    /**
     * Also runs right after onCreate on first start, when savedPosition and savedProgress are
     * still 0.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.videoView.seekTo(this.savedPosition);
        this.seekBar.setProgress(this.savedProgress);
        this.videoView.start();
    }

    /**
     * Each handler checks controlsLocked first, so a locked screen ignores taps, drags and flings.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * GestureDetector does not report onSingleTapConfirmed for a tap that becomes a double
         * tap, so this handler toggles the bars on its own and also toggles play and pause.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (VideoActivity.this.controlsLocked) {
                return true;
            }
            // controlsState picks the animation pair: 0 runs the show animations and then sets 1,
            // while 1 runs the hide animations and then sets 0. Each bar's visibility flips from
            // its current state.
            if (PlaybackState.controlsState == 0) {
                VideoActivity.this.bottomLayout.startAnimation(AnimationUtils.loadAnimation(VideoActivity.this.getApplicationContext(), R.anim.translate_animation));
                if (VideoActivity.this.bottomLayout.getVisibility() == View.VISIBLE) {
                    VideoActivity.this.bottomLayout.setVisibility(View.GONE);
                } else {
                    VideoActivity.this.bottomLayout.setVisibility(View.VISIBLE);
                }
                VideoActivity.this.headerLayout.startAnimation(AnimationUtils.loadAnimation(VideoActivity.this.getApplicationContext(), R.anim.top_slide_animation));
                if (VideoActivity.this.headerLayout.getVisibility() == View.VISIBLE) {
                    VideoActivity.this.headerLayout.setVisibility(View.GONE);
                    VideoActivity.this.rotateButton.setVisibility(View.GONE);
                } else {
                    VideoActivity.this.headerLayout.setVisibility(View.VISIBLE);
                    VideoActivity.this.rotateButton.setVisibility(View.VISIBLE);
                }
                PlaybackState.controlsState = 1;
            } else {
                VideoActivity.this.bottomLayout.startAnimation(AnimationUtils.loadAnimation(VideoActivity.this.getApplicationContext(), R.anim.side_di_animation));
                if (VideoActivity.this.bottomLayout.getVisibility() == View.VISIBLE) {
                    VideoActivity.this.bottomLayout.setVisibility(View.GONE);
                } else {
                    VideoActivity.this.bottomLayout.setVisibility(View.VISIBLE);
                }
                VideoActivity.this.headerLayout.startAnimation(AnimationUtils.loadAnimation(VideoActivity.this.getApplicationContext(), R.anim.top_slide_up_animation));
                if (VideoActivity.this.headerLayout.getVisibility() == View.VISIBLE) {
                    VideoActivity.this.headerLayout.setVisibility(View.GONE);
                    VideoActivity.this.rotateButton.setVisibility(View.GONE);
                } else {
                    VideoActivity.this.headerLayout.setVisibility(View.VISIBLE);
                    VideoActivity.this.rotateButton.setVisibility(View.VISIBLE);
                }
                PlaybackState.controlsState = 0;
            }
            // The play/pause toggle also sets userPaused and the play icon, the same way the play
            // button does, and reposts the updater.
            if (!VideoActivity.this.controlsLocked) {
                if (VideoActivity.this.videoView.isPlaying()) {
                    if (VideoActivity.this.videoView == null) {
                        return true;
                    }
                    PlaybackState.userPaused = 1;
                    VideoActivity.this.videoView.pause();
                    VideoActivity.this.seekBar.postDelayed(VideoActivity.this.progressUpdater, 1000);
                    VideoActivity.this.playButton.setImageResource(R.drawable.imh_play_icon);
                } else if (VideoActivity.this.videoView == null) {
                    return true;
                } else {
                    PlaybackState.userPaused = 0;
                    VideoActivity.this.videoView.start();
                    VideoActivity.this.seekBar.postDelayed(VideoActivity.this.progressUpdater, 1000);
                    VideoActivity.this.playButton.setImageResource(R.drawable.img_pause);
                }
            }
            return true;
        }

        /**
         * Each new gesture resets both captured bases to -1, so the first volume or brightness
         * step of a drag reads the current level again, and hides the overlays left over from the
         * last drag.
         */
        @Override
        public boolean onDown(MotionEvent e) {
            if (!VideoActivity.this.controlsLocked) {
                VideoActivity.this.savedVolume = -1;
                VideoActivity.this.savedBrightness = -1.0f;
                VideoActivity.this.volumeBar.setVisibility(View.GONE);
                VideoActivity.this.volumeText.setVisibility(View.GONE);
                VideoActivity.this.brightnessBar.setVisibility(View.GONE);
                VideoActivity.this.brightnessText.setVisibility(View.GONE);
                VideoActivity.this.screenSizeText.setVisibility(View.GONE);
            }
            return super.onDown(e);
        }

        /**
         * A fling clears the bases and hides the overlays in the same way as a new touch.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (!VideoActivity.this.controlsLocked) {
                VideoActivity.this.savedVolume = -1;
                VideoActivity.this.savedBrightness = -1.0f;
                VideoActivity.this.volumeBar.setVisibility(View.GONE);
                VideoActivity.this.volumeText.setVisibility(View.GONE);
                VideoActivity.this.brightnessBar.setVisibility(View.GONE);
                VideoActivity.this.brightnessText.setVisibility(View.GONE);
                VideoActivity.this.screenSizeText.setVisibility(View.GONE);
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!VideoActivity.this.controlsLocked) {
                // Both distances are measured from the gesture's first event (e1), not from the
                // previous scroll event. Volume and brightness are therefore set relative to the
                // base captured once per gesture, not added step by step. deltaX holds the
                // horizontal distance and deltaY the vertical one, and each is positive when
                // the finger moved left or up.
                float deltaX = e1.getRawX() - e2.getRawX();
                float deltaY = e1.getRawY() - e2.getRawY();
                // Horizontal drags seek; vertical drags change brightness (left half) or volume (right half)
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    // A 60 px dead zone keeps small wobbles from seeking. Past it, every scroll
                    // event seeks again by 900 ms. Negative deltaX means the finger moved right,
                    // which seeks forward.
                    if (Math.abs(deltaX) > 60.0d) {
                        // The bars slide in on every seek step, and the label stays visible until
                        // the next touch hides it.
                        VideoActivity.this.animateControlsIn();
                        VideoActivity.this.screenSizeText.setVisibility(View.VISIBLE);
                        VideoActivity.this.seekRelative(deltaX < 0.0d);
                        if (deltaX < 0.0d) {
                            // The label shows the position after the seek, not the amount moved.
                            // While paused, seekRelative does nothing, so the label only shows the
                            // unchanged position.
                            VideoActivity.this.screenSizeText.setText(" + " + formatTime(VideoActivity.this.videoView.getCurrentPosition(), true));
                        } else {
                            VideoActivity.this.screenSizeText.setText(" - " + formatTime(VideoActivity.this.videoView.getCurrentPosition(), true));
                        }
                    }
                } else if (Math.abs(deltaY) > 60.0d) {
                    // e1 is the start of the drag, so the starting half of the screen decides the
                    // control for the whole drag. For example, on a 2340 px width a start at x =
                    // 500 is left of 1170, so the drag sets brightness, and a 324 px drag on a
                    // 1080 px height gives a delta of 0.3. A start exactly at the midpoint matches
                    // neither branch.
                    if (e1.getX() < getScreenWidth(VideoActivity.this.activity) * 0.5d) {
                        VideoActivity.this.adjustBrightnessOrVolume(deltaY / getScreenHeight(VideoActivity.this.activity), 1);
                    } else if (e1.getX() > getScreenWidth(VideoActivity.this.activity) * 0.5d) {
                        VideoActivity.this.adjustBrightnessOrVolume(deltaY / getScreenHeight(VideoActivity.this.activity), 2);
                    }
                }
            }
            return true;
        }

        /**
         * A confirmed single tap clears the per-gesture state and toggles the bars in the same way
         * as a double tap, but leaves playback alone.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (!VideoActivity.this.controlsLocked) {
                VideoActivity.this.savedVolume = -1;
                VideoActivity.this.savedBrightness = -1.0f;
                VideoActivity.this.volumeBar.setVisibility(View.GONE);
                VideoActivity.this.volumeText.setVisibility(View.GONE);
                VideoActivity.this.brightnessBar.setVisibility(View.GONE);
                VideoActivity.this.brightnessText.setVisibility(View.GONE);
                VideoActivity.this.screenSizeText.setVisibility(View.GONE);
                if (PlaybackState.controlsState == 0) {
                    VideoActivity.this.bottomLayout.startAnimation(AnimationUtils.loadAnimation(VideoActivity.this.getApplicationContext(), R.anim.translate_animation));
                    if (VideoActivity.this.bottomLayout.getVisibility() == View.VISIBLE) {
                        VideoActivity.this.bottomLayout.setVisibility(View.GONE);
                    } else {
                        VideoActivity.this.bottomLayout.setVisibility(View.VISIBLE);
                    }
                    VideoActivity.this.headerLayout.startAnimation(AnimationUtils.loadAnimation(VideoActivity.this.getApplicationContext(), R.anim.top_slide_animation));
                    if (VideoActivity.this.headerLayout.getVisibility() == View.VISIBLE) {
                        VideoActivity.this.headerLayout.setVisibility(View.GONE);
                        VideoActivity.this.rotateButton.setVisibility(View.GONE);
                    } else {
                        VideoActivity.this.headerLayout.setVisibility(View.VISIBLE);
                        VideoActivity.this.rotateButton.setVisibility(View.VISIBLE);
                    }
                    PlaybackState.controlsState = 1;
                } else {
                    VideoActivity.this.bottomLayout.startAnimation(AnimationUtils.loadAnimation(VideoActivity.this.getApplicationContext(), R.anim.side_di_animation));
                    if (VideoActivity.this.bottomLayout.getVisibility() == View.VISIBLE) {
                        VideoActivity.this.bottomLayout.setVisibility(View.GONE);
                    } else {
                        VideoActivity.this.bottomLayout.setVisibility(View.VISIBLE);
                    }
                    VideoActivity.this.headerLayout.startAnimation(AnimationUtils.loadAnimation(VideoActivity.this.getApplicationContext(), R.anim.top_slide_up_animation));
                    if (VideoActivity.this.headerLayout.getVisibility() == View.VISIBLE) {
                        VideoActivity.this.headerLayout.setVisibility(View.GONE);
                        VideoActivity.this.rotateButton.setVisibility(View.GONE);
                    } else {
                        VideoActivity.this.headerLayout.setVisibility(View.VISIBLE);
                        VideoActivity.this.rotateButton.setVisibility(View.VISIBLE);
                    }
                    PlaybackState.controlsState = 0;
                }
            }
            return true;
        }
    }

    /**
     * Resizes the surface by a pinch: the view size captured at the start of the pinch is
     * multiplied by each step's scale factor, so width and height keep their ratio apart from
     * truncation. For example, 1000×500 at a factor of 1.1 becomes 1100×550.
     */
    private class ScaleDetector implements ScaleGestureDetector.OnScaleGestureListener {
        /**
         * Working size for the current pinch, seeded in onScaleBegin and updated on each step.
         */
        private int viewHeight;
        private int viewWidth;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (!VideoActivity.this.controlsLocked) {
                this.viewWidth = (int) (this.viewWidth * detector.getScaleFactor());
                this.viewHeight = (int) (this.viewHeight * detector.getScaleFactor());
                // Shrinking the width below 100 px resets both values to the view's current size,
                // so a pinch cannot collapse the video.
                if (this.viewWidth < 100) {
                    this.viewWidth = VideoActivity.this.videoView.getWidth();
                    this.viewHeight = VideoActivity.this.videoView.getHeight();
                }
                VideoActivity.this.videoView.setSurfaceSize(this.viewWidth, this.viewHeight);
                VideoActivity.this.videoLayoutParams.width = this.viewWidth;
                VideoActivity.this.videoLayoutParams.height = this.viewHeight;
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // While locked, the old values stay in place, but onScale is also skipped, so they are
            // never applied.
            if (!VideoActivity.this.controlsLocked) {
                this.viewWidth = VideoActivity.this.videoView.getWidth();
                this.viewHeight = VideoActivity.this.videoView.getHeight();
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    }
}
