/*
 * Tests the saved-status viewer under Robolectric. It opens the viewer with the intent that
 * StatusmainActivityTest.tapCell records, then checks each share button. A button for an installed
 * app starts a send intent aimed at that app. A button for a missing app shows a toast and opens
 * its store page. A start position with no item behind it finishes the screen with an error toast.
 */
package special.hdvideoplayer.player.statussaver.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static special.hdvideoplayer.player.statussaver.activity.StatusmainActivityTest.HOUR;
import static special.hdvideoplayer.player.statussaver.activity.StatusmainActivityTest.SAVED;

import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import host.MediaStoreProvider;
import special.hdvideoplayer.player.AppTestBase;
import special.hdvideoplayer.player.R;
import special.hdvideoplayer.player.model.SavedStatusModel;

public class StorySavedDetailsTest extends AppTestBase {

    private StorySavedDetails viewer;

    /**
     * Clicks the share button with the given id and returns the next activity that Robolectric's
     * shadow recorded as started. If the click started nothing, this returns null.
     */
    private Intent share(int button) {
        viewer.findViewById(button).performClick();
        return shadowOf(viewer).getNextStartedActivity();
    }

    /**
     * The expected stream is rebuilt the way the media store stub builds its uris. That uri is the
     * files table uri with an id that MediaStoreProvider.idOf derives from the path, so it matches
     * the uri the viewer got for the same file.
     */
    private static void assertSends(Intent send, String type, File file) {
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(type, send.getType());
        assertEquals(ContentUris.withAppendedId(MediaStoreProvider.FILES, MediaStoreProvider.idOf(file.getPath())),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sharesToInstalledAppsOrTheirStorePage() throws Exception {
        // The two saved files are an hour apart. The assertions below expect the opened page to
        // show the image, and the page reached through clickLeft to show the video.
        File video = file(SAVED, "b.mp4", 1, System.currentTimeMillis());
        File image = file(SAVED, "a.jpg", 1, System.currentTimeMillis() - HOUR);
        // Only these two packages go into the shadow package manager. The Facebook button
        // therefore takes the not-installed branch.
        for (String name : new String[]{"com.whatsapp", "com.instagram.android"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // The extras come from a real tap on cell 1 of the status screen, so they match what that
        // screen sends.
        viewer = Robolectric.buildActivity(StorySavedDetails.class,
                StatusmainActivityTest.tapCell(StatusmainActivityTest.open(1), 1)).setup().get();

        Intent send = share(R.id.Lout_wts);
        assertEquals("com.whatsapp", send.getPackage());
        assertSends(send, "image/*", image);

        Intent view = share(R.id.Lout_fb);
        assertEquals("App not installed", ShadowToast.getTextOfLatestToast());
        assertEquals(Uri.parse("market://details?id=com.facebook.katana"), view.getData());

        // clickLeft sits inside the pager view. Clicking it moves the viewer to the other saved
        // file, so the next share carries the video.
        viewer.findViewById(R.id.pagerStatus).findViewById(R.id.clickLeft).performClick();
        send = share(R.id.Lout_insta);
        assertEquals("com.instagram.android", send.getPackage());
        assertSends(send, "video/*", video);

        // The "more" button wraps the send in a chooser, so the send intent is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = share(R.id.Lout_more);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertSends(chooser.getParcelableExtra(Intent.EXTRA_INTENT), "video/*", video);
    }

    @Test
    public void startOutsideTheListEndsWithAToast() throws Exception {
        ArrayList<SavedStatusModel> list = new ArrayList<>();
        list.add(new SavedStatusModel(1, file(SAVED, "a.jpg", 1, System.currentTimeMillis()).getPath(), "a.jpg"));
        // Both cases have no item at the start position. Position 1 is one past the end of a
        // one-item list, and position 0 points into an empty list. Each case must finish the
        // activity with the same toast.
        for (int position : new int[]{1, 0}) {
            Intent intent = new Intent(app, StorySavedDetails.class)
                    .putExtra(StorySavedDetails.MODEL_SAVED_KEY, position == 1 ? list : new ArrayList<SavedStatusModel>())
                    .putExtra("position", position);
            viewer = Robolectric.buildActivity(StorySavedDetails.class, intent).setup().get();
            assertTrue(viewer.isFinishing());
            assertEquals("Something went wrong try again", ShadowToast.getTextOfLatestToast());
        }
    }
}
