/*
 * Shows one downloaded status item as a page: a zoomable image loaded with Glide, or a video.
 * newInstance stores the DownloadStatusModel in a Bundle under MODEL_KEY, and onCreateView reads
 * it back and chooses the view from fileType. A video is only given its file and started when
 * onPageActivated runs, and onPageDeactivated pauses it. R0 and W0 pause and restart playback as a
 * pair through resumeAfterPause. The left and right tap zones call the page navigation of the
 * hosting StatusDetails activity.
 */
package special.hdvideoplayer.player.statussaver.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bogdwellers.pinchtozoom.c_2;
import com.bumptech.glide.Glide;

import java.io.File;

import special.hdvideoplayer.player.R;
import special.hdvideoplayer.player.model.DownloadStatusModel;
import special.hdvideoplayer.player.pager.PagerItemCallback;

public class AltStatusPageFragment extends Fragment implements PagerItemCallback {
    /**
     * Key shared by newInstance and onCreateView; both must use the same string to find the model.
     */
    public static String MODEL_KEY = "model";

    private DownloadStatusModel statusModel;



    private VideoView videoView;
    /**
     * Set only when R0 paused a video that was playing, so W0 restarts only videos this fragment
     * paused itself.
     */
    private boolean resumeAfterPause = false;



    public static AltStatusPageFragment newInstance(DownloadStatusModel model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(MODEL_KEY, model);
        AltStatusPageFragment fragment = new AltStatusPageFragment();
        fragment.Q1(bundle);
        return fragment;
    }

    @Override
    @SuppressLint("WrongConstant")
    @Nullable
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View rootView = layoutInflater.inflate(R.layout.story_status_details, viewGroup, false);
        // The cast must match the DownloadStatusModel type that newInstance stored under this key.
        statusModel = (DownloadStatusModel) v().getSerializable(MODEL_KEY);

        ImageView imageView = rootView.findViewById(R.id.imgStatusss);
        imageView.setOnTouchListener(new c_2(rootView.getContext()));

        videoView = rootView.findViewById(R.id.video_view);
        final View leftClick = rootView.findViewById(R.id.clickLeft);
        final View rightClick = rootView.findViewById(R.id.clickRight);


        // Both views start hidden, and exactly one is shown below.
        imageView.setVisibility(View.GONE);
        this.videoView.setVisibility(View.GONE);

        // fileType 1 takes the image path; every other value shows the video view, which stays
        // empty until onPageActivated gives it a URI.
        if (this.statusModel.fileType == 1) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(q()).d(Uri.fromFile(new File(this.statusModel.filePath))).z(com.bumptech.glide.load.p.j.b).into(imageView);
        } else {
            this.videoView.setVisibility(View.VISIBLE);
        }

        rightClick.setOnClickListener(new StatusDetailsNextListener());
        leftClick.setOnClickListener(new StatusDetailsPreviousListener());


        return rootView;
    }


    @Override
    public void G0() {
        super.G0();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void R0() {
        // Only a visible video that is actually playing is paused and flagged; image pages leave
        // the flag false.
        if (this.videoView.getVisibility() == View.VISIBLE && this.videoView.isPlaying()) {
            this.videoView.pause();
            this.resumeAfterPause = true;
        }
        super.R0();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void W0() {
        // Restarts only when R0 set the flag, and clears it so a second call with no pause in
        // between does nothing.
        if (this.videoView.getVisibility() == View.VISIBLE && this.resumeAfterPause) {
            this.videoView.start();
            this.resumeAfterPause = false;
        }
        super.W0();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onPageActivated() {
        // The null check covers a call before onCreateView has assigned videoView; the visibility
        // check skips image pages.
        if(videoView != null && videoView.getVisibility() == View.VISIBLE ) {
            this.videoView.setVideoURI(Uri.fromFile(new File(this.statusModel.filePath)));
            // Playback begins in the listener, once the player reports the file is prepared.
            videoView.setOnPreparedListener(new PreparedListener());
        }
    }



    @Override
    public void onPageDeactivated() {
        // Leaves resumeAfterPause untouched, so a page paused by swiping away is not restarted by
        // W0.
        if(videoView != null && videoView.isPlaying()) {
            videoView.pause();
        }
    }


    class PreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            videoView.start();
        }
    }



    /**
     * Tap zone on the left edge; the cast assumes the host is a StatusDetails activity.
     */
    class StatusDetailsPreviousListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            ((StatusDetails) q()).showPreviousPage();
        }
    }


    /**
     * Tap zone on the right edge; it moves to the next page through the host.
     */
    class StatusDetailsNextListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            ((StatusDetails) q()).showNextPage();
        }
    }

}
