/*
 * Binds a list of saved status files to RecyclerView rows, each showing a Glide thumbnail with
 * share, delete and open actions. The share button copies the file to the gallery through
 * saveStatus, except in mode 6, where it shares the file. Delete goes through a confirmation
 * dialog built by DeleteClickListener, which calls deleteStatus. Both background tasks remove the
 * model from the shared items list on success and call the optional OnEmptyListener when the list
 * is left empty. Tapping a thumbnail opens StorySavedDetails with the whole list, the position and
 * the mode; every second tap shows an interstitial first.
 */
package special.hdvideoplayer.player.status.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import special.hdvideoplayer.player.MyApplication;
import special.hdvideoplayer.player.R;
import special.hdvideoplayer.player.ads.InterstitialAdManager;
import special.hdvideoplayer.player.model.SavedStatusModel;
import special.hdvideoplayer.player.pager.StatusFileUtils;
import special.hdvideoplayer.player.statussaver.activity.StorySavedDetails;

public class SavedStatusAdapter extends RecyclerView.Adapter<SavedStatusAdapter.StatusViewHolder> {
    /**
     * Package-private so DeleteClickListener can build its dialog from it. It is also cast to
     * Activity when an interstitial is shown, so it has to be an Activity.
     */
    Context context;
    /**
     * Held by reference: saveStatus and deleteStatus remove entries from it, and the same list is
     * passed whole to StorySavedDetails.
     */
    private ArrayList<SavedStatusModel> items;
    private OnEmptyListener listener;
    /**
     * Selects the share button's action: 6 shares the file and any other value saves it to the
     * gallery. It is also passed on as the status extra.
     */
    private int mode;
    /**
     * Gates sharing in mode 6 through isProcessing; no shown method sets it.
     */
    private boolean processing = false;

    /**
     * Called after a save or delete attempt leaves the list empty.
     */
    public interface OnEmptyListener {
        void onEmpty();
    }

    public static class StatusViewHolder extends RecyclerView.ViewHolder {
        ImageView deleteButton;
        ImageView shareButton;
        ImageView thumbnail;
        ImageView videoThumbnail;

        public StatusViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.imgStatus);
            this.videoThumbnail = itemView.findViewById(R.id.txtVideoImage);
            this.shareButton = itemView.findViewById(R.id.img_Share);
            this.deleteButton = itemView.findViewById(R.id.img_Delete);
        }
    }

    public SavedStatusAdapter(Context context, ArrayList<SavedStatusModel> items, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    @SuppressLint({"StaticFieldLeak"})
    private void saveStatus(final SavedStatusModel model) {
        Log.d("myFilName", model.toString());
        if (!StatusFileUtils.isFileDownloaded(model.fileName)) {
            new AsyncTask<Void, Void, Boolean>() {
                private AlertDialog dialog;

                protected void onPreExecute() {
                    super.onPreExecute();
                    this.dialog = new SpotsDialog(SavedStatusAdapter.this.context, "Downloading");
                    this.dialog.setCancelable(false);
                    this.dialog.show();
                }

                protected Boolean doInBackground(Void... voids) {
                    return StatusFileUtils.copyToGallery(model.filePath);
                }

                protected void onPostExecute(Boolean saved) {
                    super.onPostExecute(saved);
                    // The dialog stays up for one more second before DismissDialogRunnable closes
                    // it, if it is still showing.
                    new Handler().postDelayed(new DismissDialogRunnable(), 1000);
                    if (saved) {
                        StatusFileUtils.showToast(SavedStatusAdapter.this.context, "Status saved");
                        // On success the model is flagged and removed, so its row disappears from
                        // this list.
                        model.isSelected = true;
                        SavedStatusAdapter.this.items.remove(model);
                        SavedStatusAdapter.this.notifyDataSetChanged();
                    } else {
                        StatusFileUtils.showToast(SavedStatusAdapter.this.context, "Failed to save");
                    }
                    // Runs whether or not the save succeeded, so the listener fires whenever the
                    // list is empty at this point.
                    if (SavedStatusAdapter.this.items.isEmpty() && SavedStatusAdapter.this.listener != null) {
                        SavedStatusAdapter.this.listener.onEmpty();
                    }
                }

                class DismissDialogRunnable implements Runnable {
                    DismissDialogRunnable() {
                    }

                    public void run() {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                }
            }.execute();
        }
    }

    @SuppressLint({"StaticFieldLeak"})
    final void deleteStatus(final SavedStatusModel model) {
        new AsyncTask<Void, Void, Boolean>() {
            private AlertDialog dialog;

            protected void onPreExecute() {
                super.onPreExecute();
                this.dialog = new SpotsDialog(SavedStatusAdapter.this.context, "Downloading");
                this.dialog.setCancelable(false);
                this.dialog.show();
            }

            protected Boolean doInBackground(Void... voids) {
                return StatusFileUtils.deleteFile(model.filePath);
            }

            protected void onPostExecute(Boolean deleted) {
                super.onPostExecute(deleted);
                // Unlike saveStatus, this closes the dialog at once, before the result toast.
                if (this.dialog.isShowing()) {
                    this.dialog.dismiss();
                }
                if (deleted) {
                    StatusFileUtils.showToast(SavedStatusAdapter.this.context, "Status deleted");
                    SavedStatusAdapter.this.items.remove(model);
                    SavedStatusAdapter.this.notifyDataSetChanged();
                } else {
                    StatusFileUtils.showToast(SavedStatusAdapter.this.context, "Failed to delete");
                }
                if (SavedStatusAdapter.this.items.isEmpty() && SavedStatusAdapter.this.listener != null) {
                    SavedStatusAdapter.this.listener.onEmpty();
                }
            }
        }.execute();
    }

    public boolean isProcessing() {
        return this.processing;
    }

    @Override
    @NonNull
    public StatusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatusViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item_save, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StatusViewHolder holder, final int position) {
        // position is captured at bind time; the intents built by the click handlers below carry
        // this value.
        final SavedStatusModel model = this.items.get(position);
        // Only fileType 2 shows the play overlay; other types clear it, as the row may be reused.
        holder.videoThumbnail.setImageResource(model.fileType == 2 ? R.drawable.recentplaybutton : 0);
        Glide.with(this.context).load(Uri.fromFile(new File(model.filePath))).o().into(holder.thumbnail);
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Any mode but 6 saves the file; mode 6 shares it, but only while processing is
                // false.
                if (SavedStatusAdapter.this.mode != 6) {
                    SavedStatusAdapter.this.saveStatus(model);
                } else if (!SavedStatusAdapter.this.isProcessing()) {
                    StatusFileUtils.shareFile(SavedStatusAdapter.this.context, model.filePath);
                }
            }
        });
        // A fresh listener on each bind ties the delete button to this row's model.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(this, model));
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Every second tap shows an interstitial and opens the details once it is closed
                if (++MyApplication.adClickCount == 2) {
                    // show() sets pending only if an ad was actually displayed, which lets the
                    // polling below tell the two cases apart.
                    InterstitialAdManager.show((Activity) SavedStatusAdapter.this.context);
                    final Timer timer = new Timer();
                    // Polls every 5 ms on the Timer's thread, starting at once. If an ad was
                    // shown, it returns until closed is set, then clears both flags, cancels
                    // itself and opens the details. If no ad was shown, the first run opens the
                    // details at once.
                    timer.scheduleAtFixedRate(new TimerTask() {
                        public void run() {
                            if (InterstitialAdManager.pending) {
                                if (!InterstitialAdManager.closed) {
                                    Log.d("AAA", "" + InterstitialAdManager.closed);
                                    return;
                                }
                                Log.d("AAA", "" + InterstitialAdManager.closed);
                                InterstitialAdManager.closed = false;
                                InterstitialAdManager.pending = false;
                                timer.cancel();
                                Intent intent = new Intent(SavedStatusAdapter.this.context, StorySavedDetails.class);
                                intent.putExtra("model_saved", SavedStatusAdapter.this.items);
                                intent.putExtra("position", position);
                                intent.putExtra("status", SavedStatusAdapter.this.mode);
                                SavedStatusAdapter.this.context.startActivity(intent);
                                return;
                            }
                            InterstitialAdManager.closed = false;
                            InterstitialAdManager.pending = false;
                            timer.cancel();
                            Intent intent = new Intent(SavedStatusAdapter.this.context, StorySavedDetails.class);
                            intent.putExtra("model_saved", SavedStatusAdapter.this.items);
                            intent.putExtra("position", position);
                            intent.putExtra("status", SavedStatusAdapter.this.mode);
                            SavedStatusAdapter.this.context.startActivity(intent);
                        }
                    }, 0, 5);
                    // Resetting right after scheduling makes the count run 1, 2, then back to 0,
                    // so the third tap opens the details directly again.
                    MyApplication.adClickCount = 0;
                    return;
                }
                // Taps that do not bring the count to 2 open the details straight away.
                Intent intent = new Intent(SavedStatusAdapter.this.context, StorySavedDetails.class);
                intent.putExtra("model_saved", SavedStatusAdapter.this.items);
                intent.putExtra("position", position);
                intent.putExtra("status", SavedStatusAdapter.this.mode);
                SavedStatusAdapter.this.context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * A null listener means no empty notification is sent.
     */
    public void setListener(OnEmptyListener listener) {
        this.listener = listener;
    }
}
