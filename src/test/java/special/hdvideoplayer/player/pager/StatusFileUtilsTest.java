/*
 * Checks StatusFileUtils.loadStatuses, which refills a given list for a numeric kind: 6 lists the
 * saved folder and 5 the status folder, as the second test shows. Each entry is printed as
 * name:type, with 1 for images and 2 for videos.
 */
package special.hdvideoplayer.player.pager;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import special.hdvideoplayer.player.AppTestBase;
import special.hdvideoplayer.player.model.SavedStatusModel;

public class StatusFileUtilsTest extends AppTestBase {

    private static String load(int status) {
        ArrayList<SavedStatusModel> list = new ArrayList<>();
        // Stale entry that must be gone afterwards, showing the list is cleared before filling.
        list.add(new SavedStatusModel(1, "/stale.jpg", "stale.jpg"));
        StatusFileUtils.loadStatuses(status, list);
        StringBuilder shown = new StringBuilder();
        for (SavedStatusModel model : list) {
            shown.append(model.fileName).append(':').append(model.fileType).append(' ');
        }
        return shown.toString().trim();
    }

    @Test
    public void savedListKeepsImagesAndVideosByNameNewestFirst() throws Exception {
        long now = System.currentTimeMillis();
        String saved = "Pictures/Status Downloader";
        // A three-day-old file is still listed: the saved list has no age limit.
        file(saved, "old.jpg", 1, now - 3 * 86400000L);
        file(saved, "clip.mp4", 1, now - 1000);
        file(saved, "pic.png", 1, now - 2000);
        // Names ending in .txt or with no extension are left out.
        file(saved, "clip.mp4.txt", 1, now);
        file(saved, "noext", 1, now);
        assertEquals("clip.mp4:2 pic.png:1 old.jpg:1", load(6));
    }

    @Test
    public void savedFolderThatCannotBeMadeGivesNoSavedAndHidesNoRecent() throws Exception {
        long now = System.currentTimeMillis();
        file("WhatsApp/Media/.Statuses", "clip.mp4", 1, now);
        // a plain file where the Pictures folder goes: the saved folder cannot be made
        file("", "Pictures", 1, now);
        assertEquals("", load(6));
        // The status folder is still read; a missing saved folder hides nothing.
        assertEquals("clip.mp4:2", load(5));
    }
}
