/*
 * Shows saved status files in a two-column SavedStatusAdapter grid with swipe-to-refresh. The
 * first list comes from loadSaved, called on the main thread in onCreateView. A swipe clears
 * savedList, shows the spinner and runs LoadStatusTask. That task loads through
 * StatusFileUtils.loadStatuses into its own list and hands the result to savedList in
 * onPostExecute. savedList is the adapter's own list, so each change is followed by
 * notifyDataSetChanged. The empty view is set after each load and again by the adapter's empty
 * callback.
 */
package special.hdvideoplayer.player.status.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import special.hdvideoplayer.player.R;
import special.hdvideoplayer.player.status.adapter.SavedStatusAdapter;
import special.hdvideoplayer.player.model.SavedStatusModel;
import special.hdvideoplayer.player.pager.StatusFileUtils;

public class SavedStatusFragment extends Fragment {
    public static final String videoType = "video";
    /**
     * Static and set on every loadSaved call; it holds null when getSavedDir returns null.
     */
    static File savedStatusDir;
    View rootView;
    private SwipeRefreshLayout refreshLayout;
    private SavedStatusAdapter adapter;
    /**
     * 6 makes loadSaved read the saved folder and makes LoadStatusTask skip the type-5 marking.
     */
    private int statusType = 6;
    /**
     * Handed to the adapter and only cleared and refilled, never replaced, so the adapter keeps
     * seeing its changes.
     */
    ArrayList<SavedStatusModel> savedList = new ArrayList<>();
    Context context;
    LinearLayout noItemLayout;
    /**
     * Clears and refills statuses in place. With statusType 6, as used in this fragment, the else
     * branch takes every file in the saved folder. Only images (type 1) and videos (type 2) are
     * kept.
     */
    public static ArrayList<SavedStatusModel> loadSaved(int statusType, ArrayList<SavedStatusModel> statuses) {
        statuses.clear();
        // Any type other than 5 uses the saved folder; a null from getSavedDir is caught by the
        // check below.
        savedStatusDir = statusType == 5 ? StatusFileUtils.getWhatsAppStatusDirectory() : getSavedDir();

        if (savedStatusDir != null && savedStatusDir.exists() && savedStatusDir.isDirectory()) {
            List<File> files;
            ArrayList<File> sorted = new ArrayList<>();
            if (statusType == 5) {
                // A folder that cannot be made or listed counts as empty.
                File[] recentFiles = savedStatusDir.listFiles(new SavedFileFilter(System.currentTimeMillis()));
                files = new ArrayList<>(Arrays.asList(recentFiles != null ? recentFiles : new File[0]));
                File savedDir = getSavedDir();
                File[] savedFiles = savedDir != null ? savedDir.listFiles() : null;
                ArrayList<File> alreadySaved = new ArrayList<>();
                Iterator<File> it = files.iterator();
                while (it.hasNext()) {
                    File recentFile = it.next();

                    // Pairwise name comparison; a recent file is dropped when any saved file has
                    // the same name.
                    for (File savedFile : savedFiles != null ? savedFiles : new File[0]) {
                        if (recentFile.getName().equals(savedFile.getName())) {
                            alreadySaved.add(recentFile);
                        }
                    }
                }
                files.removeAll(alreadySaved);
            } else {
                // Arrays.asList returns a fixed-size view. That is enough here because it is only
                // copied into sorted.
                File[] savedFiles = savedStatusDir.listFiles();
                files = Arrays.asList(savedFiles != null ? savedFiles : new File[0]);
            }
            sorted.addAll(files);
            // Newest first by lastModified; Collections.sort is stable, so ties keep listing
            // order.
            Collections.sort(sorted, org.apache.commons.io.comparator.LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            Iterator<File> it = sorted.iterator();
            while (it.hasNext()) {
                File file = it.next();
                // The type comes from the extension, so files with unknown extensions are skipped;
                // 1 marks images and 2 videos.
                if (isImage(file.getAbsolutePath()) ) {
                    statuses.add(new SavedStatusModel(1, file.getAbsolutePath(), file.getName()));
                } else if (isVideo(file.getAbsolutePath())) {
                    statuses.add(new SavedStatusModel(2, file.getAbsolutePath(), file.getName()));
                }
            }
        }
        return statuses;
    }

    /**
     * Same rule as RecentStatusFragment.getSavedDir: null only when nothing exists at the path and
     * mkdirs fails.
     */
    public static File getSavedDir() throws NullPointerException {
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Status Downloader" + File.separator);

        if (!file.exists() && !file.isDirectory() && !file.mkdirs()) {
            return null;
        }
        return file;
    }

    public static boolean isImage(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        if (mimeType == null || !mimeType.startsWith("image")) {
            return false;
        }
        return true;
    }

    public static boolean isVideo(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        if (mimeType == null || !mimeType.startsWith("video")) {
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        rootView = layoutInflater.inflate(R.layout.fragment_saved, viewGroup, false);

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerViewStatus);
        refreshLayout = rootView.findViewById(R.id.swipeToRefresh);
        // loadSaved fills savedList and returns it, so the adapter and the fragment share one
        // list.
        this.adapter = new SavedStatusAdapter(q(), loadSaved(statusType, savedList), statusType);
        recyclerView.setLayoutManager(new GridLayoutManager(q(), 2));
        recyclerView.setAdapter(adapter);
        // Each swipe goes through RefreshListener to reloadStatuses.
        refreshLayout.setOnRefreshListener(new RefreshListener());

        noItemLayout=rootView.findViewById(R.id.lout_noitem);
        // The adapter calls this back when a delete leaves its list empty.
        adapter.setListener(new EmptyListener());
        // The empty view follows the list here and after each reload; the adapter's listener
        // shows it when a delete empties the list.
        if(savedList.size()>0)
        {
            noItemLayout.setVisibility(View.GONE);
        }else
        {
            noItemLayout.setVisibility(View.VISIBLE);
        }
        return rootView;
    }

    private void reloadStatuses() {
        // The spinner shows and the list empties at once, so the grid goes blank while the task
        // loads.
        this.refreshLayout.setRefreshing(true);
        this.savedList.clear();
        this.adapter.notifyDataSetChanged();
        // execute runs doInBackground on a background thread, then onPostExecute on the main
        // thread.
        new LoadStatusTask().execute();
    }

    class LoadStatusTask extends AsyncTask<Void, Void, Void> {
        /**
         * Filled only on the background thread, so savedList is never changed off the main thread.
         */
        private final ArrayList<SavedStatusModel> loaded = new ArrayList<>();
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes that write visible
         * to the main thread.
         */
        private boolean failed;

        LoadStatusTask() {
        }



        @Override
        protected Void doInBackground(Void... voidArr) {
            try {
                // Runs off the main thread and fills its own list; savedList, the list the adapter
                // reads, takes it in onPostExecute. The isSelected marking happens only for status
                // type 5, so it is skipped with 6.
                StatusFileUtils.loadStatuses(SavedStatusFragment.this.statusType, loaded);
                if (SavedStatusFragment.this.statusType == 5) {
                    Iterator<SavedStatusModel> it = loaded.iterator();
                    while (it.hasNext()) {
                        SavedStatusModel savedStatusModel = it.next();
                        String name = new File(savedStatusModel.filePath).getName();
                        // Matching is by file name only, e.g. a saved copy with the same name
                        // marks the entry as selected.
                        if (StatusFileUtils.isFileDownloaded(name)) {
                            savedStatusModel.isSelected = true;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure is logged and told in onPostExecute, which still runs, so the
                // spinner always stops.
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs on the main thread once loading ends, so savedList changes and the adapter is
            // notified there only.
            SavedStatusFragment.this.savedList.addAll(loaded);
            SavedStatusFragment.this.adapter.notifyDataSetChanged();
            SavedStatusFragment.this.refreshLayout.setRefreshing(false);
            // Decided from the final list, so a load that fails leaves the empty view showing.
            SavedStatusFragment.this.noItemLayout.setVisibility(SavedStatusFragment.this.savedList.isEmpty() ? View.VISIBLE : View.GONE);
            if (failed) {
                // The toast uses the refresh layout's context because the task holds no context of
                // its own.
                StatusFileUtils.showToast(SavedStatusFragment.this.refreshLayout.getContext(), "Something went wrong try again");
            }
        }
    }

    class EmptyListener implements SavedStatusAdapter.OnEmptyListener {
        @Override
        public void onEmpty() {
            // This only shows the view; the next load that finds files hides it again.
            SavedStatusFragment.this.noItemLayout.setVisibility(View.VISIBLE);
        }
    }


    // Accepts files modified within the last 24 hours
    static class SavedFileFilter implements FileFilter {
        private final long timeMillis;

        SavedFileFilter(long timeMillis) {
            this.timeMillis = timeMillis;
        }

        @Override
        public boolean accept(File file) {
            // Same inclusive one-day rule as RecentFileFilter, measured from the time given at
            // construction.
            return this.timeMillis - file.lastModified() <= DateUtils.DAY_IN_MILLIS;
        }
    }

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        RefreshListener() {
        }

        @Override
        public void onRefresh() {
            // Every swipe reloads from disk rather than reusing the current list.
            SavedStatusFragment.this.reloadStatuses();
        }
    }
}
