/*
 * Lists status files changed in the last day from a fixed folder under external storage and drops
 * those whose names already appear in the saved folder. It sorts the rest newest first and turns
 * images and videos into DownloadStatusModel rows for a two-column RecentStatusAdapter grid.
 * loadRecent refills the static recentList in place, and the adapter holds that same list, so W0
 * reloads it and only has to call notifyDataSetChanged. W0 also toggles the empty view. When
 * nothing is found, it makes the open-app panel launch the app whose package is named in the code,
 * or show a toast.
 */
package special.hdvideoplayer.player.status.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileFilter;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import special.hdvideoplayer.player.R;
import special.hdvideoplayer.player.status.adapter.RecentStatusAdapter;
import special.hdvideoplayer.player.model.DownloadStatusModel;
import special.hdvideoplayer.player.statussaver.activity.StorySavedDetails;

public class RecentStatusFragment extends Fragment {
    public static final String videoType = "video";
    /**
     * Static and set only when loadRecent runs with type 5; any other type reuses whatever an
     * earlier call left here.
     */
    static File whatsappStatusDir;
    /**
     * Static, so the list outlives each fragment instance and each new adapter is given the same
     * list object.
     */
    static ArrayList<DownloadStatusModel> recentList = new ArrayList<>();
    View rootView;
    RecyclerView recyclerView;
    RecentStatusAdapter adapter;
    private LinearLayout noItemLayout;
    LinearLayout openAppLayout;
    /**
     * Clears statuses and refills it in place, so a caller holding the same list sees the new
     * contents. It returns null if the status directory lookup throws. Only statusType 5 sets the
     * directory and collects files. Files that are neither image nor video are left out.
     */
    public static ArrayList<DownloadStatusModel> loadRecent(int statusType, ArrayList<DownloadStatusModel> statuses) {
        statuses.clear();
        if (statusType == 5) {
            try {
                whatsappStatusDir = getWhatsAppStatusDir();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        if (whatsappStatusDir.exists() && whatsappStatusDir.isDirectory()) {
            ArrayList<File> sorted = new ArrayList<>();
            if (statusType == 5) {
                // One timestamp is taken before listing, so every file is measured against the
                // same instant.
                // A folder that cannot be made or listed counts as empty.
                File[] recentFiles = whatsappStatusDir.listFiles(new RecentFileFilter(System.currentTimeMillis()));
                ArrayList<File> files = new ArrayList<>(Arrays.asList(recentFiles != null ? recentFiles : new File[0]));
                File savedDir = getSavedDir();
                // A null from getSavedDir or from listFiles leaves nothing to compare, so no
                // recent file is dropped.
                File[] savedFiles = savedDir != null ? savedDir.listFiles() : null;
                ArrayList<File> alreadySaved = new ArrayList<>();
                Iterator<File> it = files.iterator();
                // Names are compared pairwise, e.g. 30 recent and 200 saved files make 6,000 name
                // checks.
                while (it.hasNext()) {
                    File recentFile = it.next();

                    // Skip statuses that were already saved
                    for (File savedFile : savedFiles != null ? savedFiles : new File[0]) {
                        if (recentFile.getName().equals(savedFile.getName())) {
                            alreadySaved.add(recentFile);
                        }
                    }
                }
                // Removal waits until the scan ends so the iterator stays valid; removeAll drops
                // every occurrence, even if a file was added twice.
                files.removeAll(alreadySaved);
                sorted.addAll(files);
            }

            // Newest first by lastModified; ties keep listing order because Collections.sort is
            // stable.
            Collections.sort(sorted, org.apache.commons.io.comparator.LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            Iterator<File> it = sorted.iterator();
            while (it.hasNext()) {
                File file = it.next();
                // The MIME type comes from the name alone, so a file with no known extension is
                // skipped; 1 marks images and 2 videos, the value the adapter checks for the play
                // icon.
                if (isImage(file.getAbsolutePath())) {
                    statuses.add(new DownloadStatusModel(1, file.getAbsolutePath(), file.getName()));
                } else if (isVideo(file.getAbsolutePath())) {
                    statuses.add(new DownloadStatusModel(2, file.getAbsolutePath(), file.getName()));
                }
            }
        }
        return statuses;
    }

    @Nullable
    public static File getSavedDir() throws NullPointerException {

        // The folder is Pictures/Status Downloader under the external storage root.
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Status Downloader" + File.separator);

        // Returns null only when nothing exists at the path and mkdirs fails; if something exists
        // there, it is returned as is.
        if (!file.exists() && !file.isDirectory() && !file.mkdirs()) {
            return null;
        }
        return file;
    }

    public static File getWhatsAppStatusDir() {
        // Only builds the path; loadRecent checks that it exists and is a directory.
        return new File(Environment.getExternalStorageDirectory() + File.separator + "WhatsApp" + File.separator + "Media" + File.separator + ".Statuses");
    }

    public static boolean isImage(String path) {
        // guessContentTypeFromName uses the extension, e.g. a.jpg gives image/jpeg and passes,
        // while an unknown extension gives null and fails.
        String mimeType = URLConnection.guessContentTypeFromName(path);
        if (mimeType == null || !mimeType.startsWith("image")) {
            return false;
        }
        return true;
    }

    public static boolean isVideo(String path) {
        String mimeType = URLConnection.guessContentTypeFromName(path);
        if (mimeType == null || !mimeType.startsWith(videoType)) {
            return false;
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {

        rootView = layoutInflater.inflate(R.layout.fragment_recent, viewGroup, false);
        recyclerView = this.rootView.findViewById(R.id.recyclerViewStatus);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(x(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        // loadRecent returns the list it was given, so the adapter holds recentList itself and
        // later in-place reloads reach it.
        this.adapter = new RecentStatusAdapter(x(), loadRecent(5, recentList), 5);
        recyclerView.setAdapter(this.adapter);

        noItemLayout=rootView.findViewById(R.id.lout_noitem);
        openAppLayout=rootView.findViewById(R.id.lout_open_app);
        return this.rootView;
    }

    @Override
    public void W0() {
        // The return value is not needed: the list is refilled in place and the adapter already
        // holds it.
        loadRecent(5, recentList);
        adapter.notifyDataSetChanged();
        if(recentList.size()>0)
        {
            noItemLayout.setVisibility(View.GONE);
        }else
        {
            noItemLayout.setVisibility(View.VISIBLE);
            // The click handler is set only when the list is empty, the case in which the panel
            // offers to open the app.
            openAppLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The install check comes first so a launch intent is only requested for a
                    // package that is present.
                    if(StorySavedDetails.isAppInstalled(q(),"com.whatsapp"))
                    {
                        startActivity(q().getPackageManager().getLaunchIntentForPackage("com.whatsapp"));
                    }else
                    {
                        Toast.makeText(q(),"Whatsapp Not Installed",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        // The superclass call comes last, after the list and the empty view are updated.
        super.W0();
    }

    // Accepts files modified within the last 24 hours
    static class RecentFileFilter implements FileFilter {
        private final long timeMillis;

        RecentFileFilter(long timeMillis) {
            this.timeMillis = timeMillis;
        }

        @Override
        public boolean accept(File file) {
            // One day (86,400,000 ms), and the bound is inclusive. A lastModified in the future
            // gives a negative difference and is also accepted.
            return this.timeMillis -file.lastModified() <= DateUtils.DAY_IN_MILLIS;
        }
    }
}
