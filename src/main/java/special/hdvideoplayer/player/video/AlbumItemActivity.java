/*
 * Lists the videos of one album as a single-column grid and lets the user play one, or select
 * several to delete or share. onCreate reads the album name and bucket id from the intent, builds
 * the toolbar and grid, then starts LoadTask, which fills the static list
 * GalleryData.favoriteItems either from GalleryDatabase or by filtering GalleryData.mediaItems by
 * bucket id. ItemAdapter draws rows straight from that shared list, and the checkedStates array
 * kept by MultiChoiceListener uses the same indexes, so DeleteTask and ShareTask read both side by
 * side. After a delete the list is swapped for the survivors, TestActivity.albumListener is told
 * to refresh, and the screen closes once no items remain.
 */
package special.hdvideoplayer.player.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.core.n.f0;

import com.bumptech.glide.Glide;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import special.hdvideoplayer.player.MyApplication;
import special.hdvideoplayer.player.R;
import special.hdvideoplayer.player.TestActivity;
import special.hdvideoplayer.player.UI.VideoActivity;
import special.hdvideoplayer.player.ads.VideoPlayerAdManager;
import special.hdvideoplayer.player.utils.AppPrefs;
import special.hdvideoplayer.player.video.data.DialogHelper;
import special.hdvideoplayer.player.video.data.GalleryData;
import special.hdvideoplayer.player.video.data.GalleryDatabase;
import special.hdvideoplayer.player.video.data.MediaUtils;
import special.hdvideoplayer.player.video.model.MediaItem;

public class AlbumItemActivity extends AppCompatActivity implements View.OnClickListener {
    private String pendingName;
    private String pendingPath;
    /**
     * Both are set from the launching intent in onCreate; albumName becomes the toolbar title.
     */
    private String bucketId,albumName;
    private GridView gridView;
    /**
     * Assigned from TestActivity.albumListener only when refreshAndCheckEmpty runs.
     */
    public RefreshListener refreshListener;
    private LinearLayout operationLayout;
    /**
     * Stays null until LoadTask finds at least one item, which is why onResume checks it before
     * notifying.
     */
    private ItemAdapter adapter;
    /**
     * True means the next tap on the select menu item checks every row; onCreateActionMode starts
     * it at true, so the first tap selects all.
     */
    private boolean allSelected;
    private Activity activity = this;
    /**
     * Non-null only while the grid's multi-choice mode is active; getView draws selection overlays
     * and onResume skips its refresh only on that basis.
     */
    private ActionMode actionMode;
    int pendingCount;
    /**
     * Index of the row last tapped; the player launch reads it, possibly from the Timer thread
     * after an ad closes.
     */
    int selectedPosition;
    Intent pendingIntent;
    private boolean enabled = true;
    private long durationMs;



    /**
     * File of the row last tapped; its name is stored through AppPrefs.setPlaying once the player
     * starts.
     */
    private File currentFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so the window flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_album_item);

        // Both extras are required; getExtras() returns null for an intent with no extras, and the
        // chain would then throw.
        albumName = getIntent().getExtras().getString(GalleryData.EXTRA_ALBUM_NAME);
        // LoadTask matches the bucket id against MediaItem.getBucketId().
        bucketId = getIntent().getExtras().getString(GalleryData.EXTRA_BUCKET_ID);

        // Bumps a shared static counter each time this screen is created.
        MediaUtils.pendingFlag = MediaUtils.pendingFlag + 1;

        setupToolbar();
        setupGridView();
        // Loading starts only after the grid exists, because LoadTask.onPostExecute installs the
        // adapter and listeners on it.
        new LoadTask().execute();

    }

    private void setupGridView() {
        gridView = findViewById(R.id.gvAlbumItem);
        // One column makes the grid behave as a vertical list.
        gridView.setNumColumns(1);
        // Modal multiple choice turns a long press into an action mode; the real listener is set
        // by LoadTask once rows exist.
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        gridView.setMultiChoiceModeListener(null);
        gridView.setTextFilterEnabled(true);

        operationLayout = findViewById(R.id.llOperation);
        // The bottom bar holding delete and share stays hidden until onPrepareActionMode shows it.
        operationLayout.setVisibility(View.GONE);
        // On Lollipop and later the bar is raised by 400 dp converted to pixels; older versions
        // pass the same value to the helper call below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            operationLayout.setElevation(MediaUtils.dpToPx(activity, 400.0F));
        } else {
            f0.G1(operationLayout, MediaUtils.dpToPx(activity, 400.0F));
        }
        // Both buttons route to this activity's onClick, which switches on the view id.
        findViewById(R.id.llDelete).setOnClickListener(this);
        findViewById(R.id.llMore).setOnClickListener(this);

    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().l0(true);
        getSupportActionBar().j0(R.drawable.ic_back);
        getSupportActionBar().X(true);

        // The title view inside the toolbar shows the album name, not the action bar's own title.
        TextView txtToolbarTitle = toolbar.findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(albumName);

    }

    /**
     * Draws one row per entry of GalleryData.favoriteItems, looked up by position, and mirrors the
     * selection in a boolean array and a SparseBooleanArray.
     */
    private class ItemAdapter extends BaseAdapter {
        /**
         * One flag per item, created by startSelection; it is null until the first action mode
         * starts, and select-all, DeleteTask and ShareTask all index it by position.
         */
        public boolean[] checkedStates;
        Context context;
        /**
         * Holds only the positions currently checked; unchecking deletes the entry rather than
         * storing false.
         */
        private SparseBooleanArray checkedPositions;

        public ItemAdapter(Context context) {
            this.context = context;
        }

        /**
         * Needs startSelection to have run first, since checkedPositions is created only there.
         */
        public void clearSelection() {
            checkedPositions.clear();
            notifyDataSetChanged();
        }
        public void startSelection() {
            // The array length is fixed when selection starts, so the list must not change size
            // while the action mode is open.
            checkedStates = new boolean[GalleryData.favoriteItems.size()];
            checkedPositions = new SparseBooleanArray();
        }

        /**
         * position must lie inside checkedStates, which holds as long as the list size is
         * unchanged since startSelection.
         */
        public void setItemChecked(int position, boolean checked) {
            checkedStates[position] = checked;
            if (checked) {
                checkedPositions.put(position, checked);
            } else {
                checkedPositions.delete(position);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Returns 0 when reading the list throws, for example when a load left it null.
            try {
                return GalleryData.favoriteItems.size();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            try {
                // Returns the position itself as an Integer, not the MediaItem at that position.
                return position;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("WrongConstant")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated and its child views are found once; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.adapter_album_item, null);
                viewHolder = new ViewHolder();
                viewHolder.thumbnail = convertView.findViewById(R.id.imgView);
                viewHolder.selectedOverlay = convertView.findViewById(R.id.llSelected);
                viewHolder.durationView = convertView.findViewById(R.id.tv_duration);
                viewHolder.titleView = convertView.findViewById(R.id.tv_title);
                viewHolder.sizeView = convertView.findViewById(R.id.tvSize);
                viewHolder.newBadge = convertView.findViewById(R.id.folder_new);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            try {
                if (GalleryData.favoriteItems.size() > 0) {


                    // actionMode is checked first, so checkedStates is never read before
                    // startSelection has created it.
                    if (actionMode != null && checkedStates[position]) {
                        viewHolder.selectedOverlay.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.selectedOverlay.setVisibility(View.GONE);
                    }

                    // The duration in milliseconds is read from the file's metadata on every bind.
                    // It is stored in the field durationMs, which all rows share, and is 0 when
                    // the file's metadata cannot be read.
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(GalleryData.favoriteItems.get(position).getPath());
                        String time = retriever
                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // A null duration string makes parseLong throw NumberFormatException,
                        // which the catch below turns into 0.
                        durationMs = Long.parseLong(time);
                    }catch(RuntimeException e){
                        e.printStackTrace();
                        durationMs = 0;
                    }finally {
                        // The retriever is released in finally, so a failed read does not leave it
                        // open.
                        retriever.release();
                    }

                    Log.e("albumitem","==>"+formatDuration((int) durationMs));
                    File file = new File(GalleryData.favoriteItems.get(position)
                            .getPath());
                    // For a plain file getFolderSize returns its length; for example 1536 bytes
                    // then shows as "1.5 KB".
                    long fileSize = getFolderSize(file);
                    String sizeText=formatFileSize(fileSize);
                    viewHolder.sizeView.setText("" +sizeText);

                    viewHolder.durationView.setText("" +formatDuration((int) durationMs));
                    Log.e("albumitem","--path--"+GalleryData.favoriteItems.get(position).getDateTaken());
                    // Takes the text after the last slash; a path with no slash gives lastIndexOf
                    // -1, so the whole path becomes the title.
                    String name=GalleryData.favoriteItems.get(position).getPath().substring(GalleryData.favoriteItems.get(position).getPath().lastIndexOf("/")+1);
                    viewHolder.titleView.setText(name);
                    Log.e("albumitem","--path--"+GalleryData.favoriteItems.get(position).getPath());

                    // Glide loads the thumbnail from the file path into the row's image view.
                    Glide.with(context)
                            .load(GalleryData.favoriteItems.get(position).getPath())
                            .into(viewHolder.thumbnail);

                    // The "new" badge is hidden once the file has been played
                    boolean played= AppPrefs.isPlaying(activity,""+file.getName());
                    if(played){
                        viewHolder.newBadge.setVisibility(View.GONE);
                    }else{
                        viewHolder.newBadge.setVisibility(View.VISIBLE);
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

        public class ViewHolder {
            ImageView thumbnail,newBadge;
            RelativeLayout selectedOverlay;
            TextView durationView,titleView,sizeView;
        }
    }

    /**
     * Tells the album screen to reload, then closes this one once no items remain.
     * TestActivity.albumListener must be set by then.
     */
    private void refreshAndCheckEmpty() {
        // The listener is read from TestActivity's static field at call time, so it reflects
        // whatever that field holds when a delete ends.
        refreshListener = TestActivity.albumListener;
        refreshListener.refresh();

        // Emptiness is checked after refresh, so the album screen is reloaded before this one
        // closes.
        if (GalleryData.favoriteItems.size() <= 0) {
            finish();
        }
    }
    /**
     * Picks the unit from the base-1024 logarithm: 1536 gives log10(1536)/log10(1024) of about
     * 1.06, so digitGroups is 1 and the result is 1536/1024 = "1.5 KB"; zero or negative sizes
     * return "0" with no unit.
     */
    public static String formatFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[] { "B", "KB", "MB", "GB", "TB" };
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#")
                .format(size / Math.pow(1024, digitGroups)) + " "
                + units[digitGroups];
    }
    /**
     * Sums file lengths recursively for a directory, or returns the length of a single file.
     * File.length() is 0 for a path that does not exist, and a directory that cannot be listed
     * counts as 0.
     */
    public static long getFolderSize(File dir) {
        long size = 0;
        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    size += getFolderSize(file);
                }
            }
        } else {
            size = dir.length();
        }
        return size;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @SuppressLint("StaticFieldLeak")
    private class LoadTask extends AsyncTask<Void, Void, Void> {
        GalleryDatabase db;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clearing first keeps rows from a previously opened album out of the non-favorite
            // branch, which only appends.
            GalleryData.favoriteItems.clear();
            adapter = null;
            db = new GalleryDatabase(activity);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The static flag chooses the source: favorites replace the list object outright,
            // while other albums append every media item whose bucket id equals this one.
            if (GalleryData.isFavoriteAlbum) {
                GalleryData.favoriteItems = db.getFavorites();
            } else {
                for (MediaItem mediaItem : GalleryData.mediaItems) {
                    if (mediaItem.getBucketId().equals(bucketId)) {
                        GalleryData.favoriteItems.add(mediaItem);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The database is closed only after the background read has finished.
            db.close();
            // A null result from the database closes the screen; an empty result shows a toast and
            // leaves the grid with no adapter.
            if (GalleryData.favoriteItems == null) {
                finish();
            } else if (GalleryData.favoriteItems.size() > 0) {

                adapter = null;
                adapter = new ItemAdapter(activity);
                gridView.setAdapter(adapter);
                gridView.setOnItemClickListener(new ItemClickListener());
                // Selection handling is attached only once there are rows to select.
                gridView.setMultiChoiceModeListener(new MultiChoiceListener());

            } else {
                Toast.makeText(activity, "No Image", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Each tap records the row and its file, then uses the global MyApplication.clickCount to
         * decide whether an ad is shown before the player opens.
         */
        class ItemClickListener implements android.widget.AdapterView.OnItemClickListener {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                try {
                    // If the path cannot be read, currentFile keeps the file from the previous
                    // tap.
                    currentFile = new File(GalleryData.favoriteItems.get(position).getPath());

                }catch(Exception e){
                    e.printStackTrace();
                }
                MyApplication.clickCount++;
                // Count 1 goes through the ad; when the count reaches MyApplication.adInterval it
                // resets to 0, so the next tap is 1 again. With an interval of 3, taps 1 and 4
                // show the ad and taps 2 and 3 open the player directly.
                if (MyApplication.clickCount == 1) {

                    VideoPlayerAdManager.show(AlbumItemActivity.this);
                    // The timer polls every 5 ms from time 0; each branch that launches the player
                    // cancels it and resets both flags, so the player starts once per tap.
                    final Timer timer = new Timer();

                    // Polls the ad state and opens the player once it allows it
                    timer.scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            if (VideoPlayerAdManager.pending) {
                                if (VideoPlayerAdManager.closed) {
                                    Log.d("AAA", "" + VideoPlayerAdManager.closed);
                                    VideoPlayerAdManager.closed = false;
                                    VideoPlayerAdManager.pending = false;
                                    timer.cancel();
                                    Intent playerIntent = new Intent(AlbumItemActivity.this, VideoActivity.class);
                                    AppPrefs.setSongPosition(AlbumItemActivity.this, selectedPosition);
                                    // The extra key is spelled "songpostion"; the receiving screen
                                    // has to use the same string.
                                    playerIntent.putExtra("songpostion",selectedPosition);
                                    playerIntent.putExtra("videofilename",GalleryData.favoriteItems.get(selectedPosition).getPath());
                                    AppPrefs.setStoredString(AlbumItemActivity.this,GalleryData.favoriteItems.get(selectedPosition).getParent());
                                    startActivity(playerIntent);
                                    // The video's file name stored here is the one getView looks
                                    // up for that row, which hides its "new" badge.
                                    AppPrefs.setPlaying(AlbumItemActivity.this,true,""+currentFile.getName());
                                }
                                else {
                                    Log.d("AAA", "" + VideoPlayerAdManager.closed);
                                }
                            }
                            else {
                                // No ad is pending, so the player opens on the first tick without
                                // waiting.
                                VideoPlayerAdManager.closed = false;
                                VideoPlayerAdManager.pending = false;
                                timer.cancel();
                                Intent playerIntent = new Intent(AlbumItemActivity.this, VideoActivity.class);
                                AppPrefs.setSongPosition(AlbumItemActivity.this, selectedPosition);
                                playerIntent.putExtra("songpostion",selectedPosition);
                                playerIntent.putExtra("videofilename",GalleryData.favoriteItems.get(selectedPosition).getPath());
                                AppPrefs.setStoredString(AlbumItemActivity.this,GalleryData.favoriteItems.get(selectedPosition).getParent());
                                startActivity(playerIntent);
                                AppPrefs.setPlaying(AlbumItemActivity.this,true,""+currentFile.getName());
                            }
                        }
                    }, 0, 5);
                } else {
                    // Resets the counter so the following tap counts as 1 and shows the ad again.
                    if (MyApplication.clickCount == MyApplication.adInterval) {
                        MyApplication.clickCount = 0;
                    }

                    Intent playerIntent = new Intent(AlbumItemActivity.this, VideoActivity.class);
                    AppPrefs.setSongPosition(AlbumItemActivity.this, selectedPosition);
                    playerIntent.putExtra("songpostion",selectedPosition);
                    playerIntent.putExtra("videofilename",GalleryData.favoriteItems.get(selectedPosition).getPath());
                    AppPrefs.setStoredString(AlbumItemActivity.this,GalleryData.favoriteItems.get(selectedPosition).getParent());
                    startActivity(playerIntent);
                    AppPrefs.setPlaying(AlbumItemActivity.this,true,""+currentFile.getName());
                }

            }

        }

        /**
         * Links the grid's modal selection to the adapter's arrays, the bottom bar and the
         * select-all menu item.
         */
        class MultiChoiceListener implements GridView.MultiChoiceModeListener {

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id,
                                                  boolean checked) {
                // The title uses the grid's own checked count, which already includes this change.
                mode.setTitle(gridView.getCheckedItemCount() + " Selected");
                adapter.setItemChecked(position, checked);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Storing the mode lets getView draw the overlays and makes onResume skip its
                // refresh while selecting.
                actionMode = mode;
                allSelected = true;
                // Sizes checkedStates to the list as it is now, before any item change arrives.
                adapter.startSelection();
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.menu_select, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false reports that the menu itself was not changed.
                operationLayout.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                // The toggle sets both the adapter flags and the grid's checked state for every
                // index; each grid setItemChecked call also reaches onItemCheckedStateChanged.
                if (item.getItemId() == R.id.menu_select) {
                    if (!allSelected) {
                        item.setIcon(R.mipmap.doubletickindicator);
                        allSelected = true;

                        for (int j = 0; j < adapter.checkedStates.length; j++) {
                            adapter.checkedStates[j] = false;
                            gridView.setItemChecked(j, false);
                        }
                        mode.setTitle("0 Selected");
                    } else {

                        // The icon switches to the select-none image so the next tap clears
                        // everything.
                        item.setIcon(R.mipmap.icon_select_none);
                        allSelected = false;
                        for (int j = 0; j < adapter.checkedStates.length; j++) {
                            adapter.checkedStates[j] = true;
                            gridView.setItemChecked(j, true);
                        }
                        mode.setTitle("" + gridView.getCheckedItemCount() + " Selected");
                    }
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Closing the mode hides the bar, resets every flag and clears the sparse array,
                // so no overlay stays drawn.
                operationLayout.setVisibility(View.GONE);
                for (int i = 0; i < adapter.checkedStates.length; i++) {
                    adapter.checkedStates[i] = false;
                }
                adapter.clearSelection();
                actionMode = null;
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class DeleteTask extends AsyncTask<Void, Void, Void> {
        Dialog progressDialog;
        GalleryDatabase db;
        // Rows are removed from this copy, which replaces the shown list on the main thread
        ArrayList<MediaItem> remaining;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            db = new GalleryDatabase(activity);
            remaining = new ArrayList<>(GalleryData.favoriteItems);
            progressDialog = new Dialog(activity, R.style.CustomDialogTheme);
            progressDialog.setContentView(R.layout.dialog_progress);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Walking from the last index down keeps lower indexes in the copy valid after
                // each removal: with [a,b,c,d] and 1 and 3 checked, removing 3 gives [a,b,c], then
                // removing 1 gives [a,c].
                for (int i = adapter.checkedStates.length - 1; i >= 0; i--) {
                    // A checked item loses its database row and leaves the list whether
                    // deleteMedia succeeds or not; the only difference is the attempt to delete
                    // the file.
                    if (adapter.checkedStates[i] &&
                            MediaUtils.deleteMedia(activity, GalleryData.favoriteItems.get(i))) {
                        db.removeFavorite(GalleryData.favoriteItems.get(i).getId());
                        remaining.remove(i);
                    } else if (adapter.checkedStates[i]) {
                        db.removeFavorite(GalleryData.favoriteItems.get(i).getId());
                        remaining.remove(i);
                    }
                }
            } catch (Exception e) {
                // An exception stops the loop, and only the items handled before it are missing
                // from the copy.
                e.printStackTrace();
            }

            return null;
        }

        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            db.close();
            // The swap happens on the main thread, so the adapter never sees the list change
            // during a draw.
            GalleryData.favoriteItems = remaining;
            DialogHelper.dismiss(progressDialog);
            if (actionMode != null) {
                // Ending the mode clears checkedStates, which is safe here because the background
                // loop has finished.
                actionMode.finish();
            }
            // Sets the shared flag again after deletion finishes.
            MediaUtils.refreshPending = 1;
            Toast.makeText(activity, "Delete successful", Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
            refreshAndCheckEmpty();
        }
    }

    /**
     * Builds one URI per checked row and passes the list to MediaUtils.shareImages after the
     * background pass.
     */
    private class ShareTask extends AsyncTask<Void, Void, Void> {
        ArrayList<Uri> uris = new ArrayList<>();
        Dialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new Dialog(activity, R.style.CustomDialogTheme);
            progressDialog.setContentView(R.layout.dialog_progress);
            progressDialog.setCancelable(false);
            progressDialog.show();
            uris.clear();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            for (int i = 0; i < adapter.checkedStates.length; i++) {
                if (adapter.checkedStates[i]) {
                    File file = new File(GalleryData.favoriteItems.get(i).getPath());
                    try {
                        // FileProvider gives a content URI for the app's provider authority; it
                        // throws when the file is outside the provider's configured paths, and the
                        // file URI is used instead.
                        uris.add(FileProvider.getUriForFile(activity,
                                "special.hdvideoplayer.player.provider", file));
                    } catch (Exception e) {
                        e.printStackTrace();
                        uris.add(Uri.fromFile(file));
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            DialogHelper.dismiss(progressDialog);
            if (actionMode != null) {
                // The mode ends only after the URIs are collected, because ending it resets the
                // checked flags the loop reads.
                actionMode.finish();
            }
            MediaUtils.shareImages(activity, uris);
        }
    }

    @Override
    public void onClick(View view) {
        // Delete asks for confirmation showing the grid's checked count; share starts at once.
        switch (view.getId()) {
            case R.id.llDelete:

                final Dialog dialog = new Dialog(activity, R.style.CustomDialog);
                dialog.setContentView(R.layout.dialog_delete);

                TextView txtCancel = dialog.findViewById(R.id.txtDialogCancel);
                TextView txtConfirm = dialog.findViewById(R.id.txtDialogConfirm);
                TextView txtWarning = dialog.findViewById(R.id.txtWarning);
                txtWarning.setText("Are you sure to delete " +
                        gridView.getCheckedItemCount() + " files?");

                txtCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogHelper.dismiss(dialog);
                    }
                });

                txtConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogHelper.dismiss(dialog);
                        // The flag is set before the task starts and set again when it ends.
                        MediaUtils.refreshPending = 1;
                        new DeleteTask().execute();
                    }
                });

                dialog.show();
                break;
            case R.id.llMore:
                new ShareTask().execute();
                break;
        }
    }

    /**
     * Implemented by the album screen; refreshAndCheckEmpty calls refresh after a delete.
     */
    public interface RefreshListener {
        void refresh();
    }

    @Override
    @SuppressLint("WrongConstant")
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow goes through onBackPressed, which closes this screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public int passThrough(int i) {
        return i;
    }
    /**
     * Formats milliseconds as m:ss under an hour and h:mm:ss otherwise; 65000 gives "1:05", 605000
     * gives "10:05", 3725000 gives "1:02:05" and 0 gives "0:00".
     */
    String formatDuration(int millis) {
        String finalDuration;
        int seconds = (millis / 1000) % 60;
        int minutes = (millis / (1000 * 60)) % 60;
        // The condition is true only when the whole-hour count is below 1.
        if (!(millis / (1000 * 60 * 60) >= 1)) {
            finalDuration = minutes + ":" + (
                    (seconds < 10) ? "0" + seconds : seconds);
        } else {
            // Hours are not reduced modulo 24, so 90000000 ms shows as "25:00:00".
            int hours = millis / (1000 * 60 * 60);
            minutes = (millis / (1000 * 60)) % 60;
            finalDuration = hours + ":" +
                    ((minutes < 10) ? "0" + minutes : minutes) + ":" +
                    ((seconds < 10) ? "0" + seconds : seconds);
        }
        return finalDuration;
    }


    @Override
    public void onResume() {
        super.onResume();
        // When returning from the player, rows are redrawn so played files lose their badge; an
        // empty list closes the screen, and nothing happens during a selection.
        if (actionMode == null && adapter != null) {
            if (GalleryData.favoriteItems.size() > 0) {
                adapter.notifyDataSetChanged();
            } else {
                finish();
            }
        }
    }
}
