/*
 * Covers PermissionActivity's two outcomes after it first asks for storage. Each case starts with
 * both permissions denied and checks that the request used code 100, then delivers a result and
 * follows the screen it starts.
 */
package special.hdvideoplayer.player.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import special.hdvideoplayer.player.AppTestBase;
import special.hdvideoplayer.player.TestActivity;

public class PermissionActivityTest extends AppTestBase {

    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    private PermissionActivity screen;

    @Before
    public void openRefused() {
        // This overrides the grant AppTestBase made, so the screen requests permissions instead of
        // opening home.
        shadowOf(app).denyPermissions(STORAGE);
        screen = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        assertEquals(100, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void allowingOpensHome() {
        shadowOf(app).grantPermissions(STORAGE);
        // The screen does not read the codes passed here; it checks the application's permissions
        // again, which is why they are granted first.
        screen.onRequestPermissionsResult(100, STORAGE, new int[]{0, 0});
        assertEquals(TestActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void refusingShowsNeedPermissionsAndSettingsRechecksOnReturn() {
        screen.onRequestPermissionsResult(100, STORAGE, new int[]{-1, -1});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Need Permissions", shadowOf(dialog).getTitle().toString());
        // The positive button starts the app's settings page for result 101.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(101, settings.requestCode);
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
        assertEquals("package:special.hdvideoplayer.player", settings.intent.getDataString());

        shadowOf(app).grantPermissions(STORAGE);
        // RESULT_CANCELED still leads home, because onActivityResult looks only at request code
        // 101 and then rechecks the now granted permissions.
        shadowOf(screen).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        assertEquals(TestActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
