/*
 * From the status screen, the Use button opens HowToUseActivity, whose open-app control shows a
 * toast while no WhatsApp app is installed and starts WhatsApp's launcher activity once the shadow
 * package manager knows one.
 */
package special.hdvideoplayer.player.statussaver.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import special.hdvideoplayer.player.AppTestBase;
import special.hdvideoplayer.player.R;

public class HowToUseActivityTest extends AppTestBase {

    @Test
    public void opensWhatsAppWhenInstalled() throws Exception {
        StatusmainActivity screen = StatusmainActivityTest.open(0);
        screen.findViewById(R.id.Use).performClick();
        // Built from the intent the Use tap started.
        HowToUseActivity howTo = Robolectric.buildActivity(HowToUseActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        howTo.findViewById(R.id.lout_open_app).performClick();
        assertEquals("Whatsapp Not Installed", ShadowToast.getTextOfLatestToast());

        // A MAIN/LAUNCHER filter is registered so a launch intent for the package resolves.
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(whatsApp);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(whatsApp, launcher);
        // The same screen is tapped again after the app is registered.
        howTo.findViewById(R.id.lout_open_app).performClick();
        assertEquals(whatsApp, shadowOf(howTo).getNextStartedActivity().getComponent());
    }
}
