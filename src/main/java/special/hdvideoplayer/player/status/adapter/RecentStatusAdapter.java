/*
 * Shows status files as thumbnail tiles, marks videos with a play icon, and opens StatusDetails
 * when a tile is tapped. StatusDetails gets the whole list, the tapped position and the status
 * type. Taps share the static MyApplication.clickCount counter, which sends some taps through an
 * interstitial first. On that path a Timer polls the pending and closed flags of
 * InterstitialAdManager and opens the details screen only when they allow it. The list is held by
 * reference, so a caller that refills it in place must call notifyDataSetChanged for the grid to
 * follow.
 */
package special.hdvideoplayer.player.status.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import special.hdvideoplayer.player.MyApplication;
import special.hdvideoplayer.player.R;
import special.hdvideoplayer.player.ads.InterstitialAdManager;
import special.hdvideoplayer.player.model.DownloadStatusModel;
import special.hdvideoplayer.player.statussaver.activity.StatusDetails;

public class RecentStatusAdapter extends RecyclerView.Adapter<RecentStatusAdapter.StatusViewHolder> {
    /**
     * The caller's list, not a copy; getItemCount and the click extras read it as it is at that
     * moment.
     */
    ArrayList<DownloadStatusModel> statuses;
    Context context;

    /**
     * Passed through unchanged as the "status" extra; RecentStatusFragment gives 5.
     */
    int statusType;
    /**
     * Rebuilt on every tap that opens the details screen, so it only ever holds the last Intent
     * started.
     */
    Intent intent;
    private boolean clickedFlag=false;

    /**
     * Finds the two image views once per inflated row_item2, so binding does not search the view
     * tree again.
     */
    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail, playIcon;

        public StatusViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.imgStatus);
            this.playIcon = itemView.findViewById(R.id.txtVideoImage);
        }
    }
    public RecentStatusAdapter(Context context, ArrayList<DownloadStatusModel> statuses, int statusType) {
        this.context = context;
        this.statuses = statuses;
        this.statusType = statusType;
    }

    @Override
    @NonNull
    public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is given
        // only so the layout params from row_item2 apply.
        return new StatusViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_item2, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final StatusViewHolder statusViewHolder, int position) {
        DownloadStatusModel model = this.statuses.get(position);
        // fileType 2 is the value loadRecent gives to video files; other rows clear the play mark
        // that a reused row may hold.
        statusViewHolder.playIcon.setImageResource(model.fileType == 2 ? R.drawable.recentplaybutton : 0);

        // The same call serves images and videos, since Glide can decode a frame from a local
        // video file.
        Glide.with(this.context).load(Uri.fromFile(new File(model.filePath))).o().into(statusViewHolder.thumbnail);
        // A new listener is set on every bind, so a recycled row's tap uses the position bound
        // last, not the one the row first showed.
        statusViewHolder.thumbnail.setOnClickListener(new ItemClickListener(this,position));

    }

    @Override
    public int getItemCount() {
        return this.statuses.size();
    }

    private ActionListener listener;

    public interface ActionListener {
        void onAction();
    }
    /**
     * Keeps the adapter and the bound position; every path ends by starting StatusDetails with the
     * same three extras.
     */
    class ItemClickListener implements View.OnClickListener {
        final RecentStatusAdapter adapter;
        final  int position;
        ItemClickListener(RecentStatusAdapter adapter,int position)
        {
            this.position=position;
            this.adapter=adapter;
        }
        public void onClick(View view) {
            // Trace: count 1 takes the ad path, 2 opens directly, 3 opens directly and resets to
            // 0, so the fourth tap is 1 again and the ad is tried on every third tap.
            MyApplication.clickCount++;
            if (MyApplication.clickCount == 1) {
                // The adapter's context must be an Activity here, or this cast throws
                // ClassCastException.
                InterstitialAdManager.show((Activity) adapter.context);
                final Timer timer = new Timer();
                // Polls until a pending interstitial is closed, then opens the details screen
                TimerTask waitTask = new TimerTask() {
                    public void run() {
                        if (InterstitialAdManager.pending) {

                            if (InterstitialAdManager.closed) {
                                Log.d("AAA", "" + InterstitialAdManager.closed);
                                // Both flags are reset before opening so the next ad wait does not
                                // see this ad as already closed.
                                InterstitialAdManager.closed = false;
                                InterstitialAdManager.pending = false;
                                timer.cancel();
                                adapter.intent = new Intent(adapter.context, StatusDetails.class);
                                // An ArrayList goes in as a Serializable extra, so its
                                // DownloadStatusModel elements are serialized with it.
                                adapter.intent.putExtra("model_status", adapter.statuses);
                                adapter.intent.putExtra("position", position);
                                adapter.intent.putExtra("status", adapter.statusType);
                                adapter.context.startActivity(adapter.intent);

                            } else {
                                Log.d("AAA", "" + InterstitialAdManager.closed);
                            }
                        } else {
                            // With no ad pending the screen opens on the first tick, which runs at
                            // once.
                            InterstitialAdManager.closed = false;
                            InterstitialAdManager.pending = false;
                            timer.cancel();
                            adapter.intent = new Intent(adapter.context, StatusDetails.class);
                            adapter.intent.putExtra("model_status", adapter.statuses);
                            adapter.intent.putExtra("position", position);
                            adapter.intent.putExtra("status", adapter.statusType);
                            adapter.context.startActivity(adapter.intent);

                        }
                    }
                };
                // Starts at once and repeats every 5 ms on the Timer's own thread until a branch
                // cancels it; while an ad is pending and not closed, each run only logs.
                timer.scheduleAtFixedRate(waitTask, 0, 5);
            } else {
                if (MyApplication.clickCount == 3) {
                    MyApplication.clickCount = 0;
                }
                adapter.intent = new Intent(adapter.context, StatusDetails.class);
                adapter.intent.putExtra("model_status", adapter.statuses);
                adapter.intent.putExtra("position", position);
                adapter.intent.putExtra("status", adapter.statusType);
                adapter.context.startActivity(adapter.intent);
            }
        }
    }
}
