package special.hdvideoplayer.player.video.data;

import android.app.Dialog;

public class DialogHelper {

    // Dismisses the dialog when there is one and it is showing
    public static void dismiss(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
