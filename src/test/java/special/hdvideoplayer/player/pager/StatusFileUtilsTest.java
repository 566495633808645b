package special.hdvideoplayer.player.pager;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import special.hdvideoplayer.player.AppTestBase;
import special.hdvideoplayer.player.model.SavedStatusModel;

public class StatusFileUtilsTest extends AppTestBase {

    @Test
    public void savedListKeepsImagesAndVideosByNameNewestFirst() throws Exception {
        long now = System.currentTimeMillis();
        String saved = "Pictures/Status Downloader";
        file(saved, "old.jpg", 1, now - 3 * 86400000L);
        file(saved, "clip.mp4", 1, now - 1000);
        file(saved, "pic.png", 1, now - 2000);
        file(saved, "clip.mp4.txt", 1, now);
        file(saved, "noext", 1, now);
        ArrayList<SavedStatusModel> list = new ArrayList<>();
        list.add(new SavedStatusModel(1, "/stale.jpg", "stale.jpg"));
        StatusFileUtils.loadStatuses(6, list);
        StringBuilder shown = new StringBuilder();
        for (SavedStatusModel status : list) {
            shown.append(status.fileName).append(':').append(status.fileType).append(' ');
        }
        assertEquals("clip.mp4:2 pic.png:1 old.jpg:1", shown.toString().trim());
    }
}
