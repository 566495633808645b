/*
 * Negative button of the delete dialog: it only dismisses the dialog, and the stored delete
 * listener is not used.
 */
package special.hdvideoplayer.player.status.adapter;

import android.content.DialogInterface;

class CancelClickListener implements
        DialogInterface.OnClickListener {
    final DeleteClickListener deleteListener;

    CancelClickListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
