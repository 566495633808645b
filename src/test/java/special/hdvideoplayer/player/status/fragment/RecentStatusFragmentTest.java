/*
 * Checks RecentStatusFragment.loadRecent(5, list), which returns images and videos from the status
 * folder modified within the last day and not already in the saved folder, newest first, as
 * name:type with 1 for images and 2 for videos.
 */
package special.hdvideoplayer.player.status.fragment;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import special.hdvideoplayer.player.AppTestBase;
import special.hdvideoplayer.player.model.DownloadStatusModel;

public class RecentStatusFragmentTest extends AppTestBase {

    private static String load() {
        ArrayList<DownloadStatusModel> list = new ArrayList<>();
        // Stale entry that must be absent from the result.
        list.add(new DownloadStatusModel(1, "/stale.jpg", "stale.jpg"));
        StringBuilder shown = new StringBuilder();
        for (DownloadStatusModel status : RecentStatusFragment.loadRecent(5, list)) {
            shown.append(status.fileName).append(':').append(status.fileType).append(' ');
        }
        return shown.toString().trim();
    }

    @Test
    public void keepsUnsavedImagesAndVideosOfTheLastDayNewestFirst() throws Exception {
        // With no files yet, nothing is listed.
        assertEquals("", load());
        long now = System.currentTimeMillis(), day = 86400000, minute = 60000;
        String statuses = "WhatsApp/Media/.Statuses";
        // One minute inside the 24-hour window, so kept; older.jpg is one minute outside and
        // dropped.
        file(statuses, "day.jpeg", 1, now - day + minute);
        file(statuses, "older.jpg", 1, now - day - minute);
        file(statuses, "clip.mp4", 1, now - minute);
        file(statuses, "pic.png", 1, now - 2 * minute);
        // .nomedia and note.txt are not images or videos and are left out.
        file(statuses, ".nomedia", 1, now);
        file(statuses, "note.txt", 1, now);
        // Hidden because a saved.jpg exists in the saved folder, although the two were created
        // with different file() arguments.
        file(statuses, "saved.jpg", 1, now);
        file("Pictures/Status Downloader", "saved.jpg", 2, now - 2 * day);
        assertEquals("clip.mp4:2 pic.png:1 day.jpeg:1", load());
    }

    @Test
    public void savedFolderThatCannotBeMadeHidesNoStatus() throws Exception {
        long now = System.currentTimeMillis();
        file("WhatsApp/Media/.Statuses", "clip.mp4", 1, now);
        // a plain file where the Pictures folder goes: the saved folder cannot be made
        file("", "Pictures", 1, now);
        // Without a saved folder, no status counts as saved.
        assertEquals("clip.mp4:2", load());
    }
}
