/*
 * Drives the home screen, TestActivity, on the AppTestBase host. Each case creates files or sets
 * network and stub properties, builds the screen, settles its background work and then checks what
 * it shows or starts. The menu helper clicks the more button, fires the popup's listener with the
 * item found by id, and returns the intent that started, or null when none did.
 */
package special.hdvideoplayer.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import host.StubServer;
import special.hdvideoplayer.player.UI.ExitActivity;
import special.hdvideoplayer.player.video.data.MediaUtils;

public class TestActivityTest extends AppTestBase {

    private static final String STORE = "https://play.google.com/store/apps/details?id=special.hdvideoplayer.player";

    /** Opens the home screen and waits until the tasks it started have finished and posted. */
    private TestActivity home() throws Exception {
        TestActivity home = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Settling after setup lets the loading tasks post their results before anything is read.
        settle();
        return home;
    }

    private Intent menu(TestActivity home, int item) {
        home.findViewById(R.id.img_more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void gridShowsVideoFoldersWithNameAndCount() throws Exception {
        // Only video files count: Pictures holds a jpg and gets no cell, and Movies has a.mp4 and
        // b.mkv, hence (2).
        file("Movies", "a.mp4", 10, 1000000L);
        file("Movies", "b.mkv", 10, 2000000L);
        file("Clips", "c.mp4", 10, 3000000L);
        file("Pictures", "d.jpg", 10, 4000000L);
        TestActivity home = home();
        GridView grid = home.findViewById(R.id.gvAlbumName);
        List<String> cells = new ArrayList<>();
        // Reads the cells the grid has created, so the expected list also fixes the order, with
        // Clips before Movies.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            cells.add(((TextView) cell.findViewById(R.id.txtAlbum)).getText() + " "
                    + ((TextView) cell.findViewById(R.id.txtCount)).getText());
        }
        assertEquals(Arrays.asList("Clips (1)", "Movies (2)"), cells);

        // Two reloads under way at once: each closes its own dialog
        MediaUtils.showProgress = true;
        home.refresh();
        home.refresh();
        settle();
        // getLatestDialog returns the second refresh's dialog; the first refresh's dialog is not
        // checked here.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void moreMenuSharesRatesAndOpensPrivacyPolicyOnline() throws Exception {
        TestActivity home = home();
        Intent share = menu(home, R.id.Share);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The chooser wraps the SEND intent as EXTRA_INTENT, and its text carries the same store
        // page address that Rate opens.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(STORE));

        Intent rate = menu(home, R.id.Rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(STORE, rate.getDataString());

        // Offline, the item starts nothing and only shows a toast; once online, the same item
        // opens MyApplication.privacyPolicyUrl.
        assertNull(menu(home, R.id.Privacy_policy));
        assertEquals("Please Check Your Internet Connection And Try Again.", ShadowToast.getTextOfLatestToast());
        online(true);
        Intent policy = menu(home, R.id.Privacy_policy);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(MyApplication.privacyPolicyUrl, policy.getDataString());
    }

    @Test
    public void updateDialogOnlyForAnotherStoreVersion() throws Exception {
        System.setProperty("stub.storeVersion", "1.4");
        home();
        // Null means no dialog of any kind was created on this launch, not just no update dialog.
        assertNull(ShadowDialog.getLatestDialog());

        System.setProperty("stub.storeVersion", "1.5");
        TestActivity home = home();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Update opens a market: URI for the package, not the web address that Rate uses.
        dialog.findViewById(R.id.update).performClick();
        assertEquals("market://details?id=special.hdvideoplayer.player",
                shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void registersOnlineOnTheFirstThreeLaunches() throws Exception {
        // The offline launch registers nothing and uses up none of the three, so online launches 1
        // to 4 then give 1, 2, 3 and again 3 registrations.
        home();
        assertEquals(0, StubServer.registrations.size());
        online(true);
        for (int launch = 1; launch <= 4; launch++) {
            home();
            assertEquals(Math.min(launch, 3), StubServer.registrations.size());
        }
    }

    @Test
    public void backOpensExitScreenOnFirstRunThenAsksToExit() throws Exception {
        TestActivity home = home();
        home.onBackPressed();
        Intent exitScreen = nextStarted(home);
        assertEquals(ExitActivity.class.getName(), exitScreen.getComponent().getClassName());
        // Each button gets a fresh ExitActivity built from the same intent, because either click
        // finishes the screen.
        for (int button : new int[]{R.id.exit_yes, R.id.exit_no}) {
            ExitActivity exit = Robolectric.buildActivity(ExitActivity.class, exitScreen).setup().get();
            exit.findViewById(button).performClick();
            assertTrue(exit.isFinishing());
        }

        // The second back press shows a dialog instead of the exit screen. The looper is idled
        // after each click so the button's handler has run before the asserts.
        home.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit This App", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ask.isShowing());
        // The negative button only closes the dialog; the positive button, on a third press,
        // finishes the home screen.
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }
}
