/*
 * Positive button of the delete dialog; it deletes the row's model through the adapter held by the
 * DeleteClickListener it was given.
 */
package special.hdvideoplayer.player.status.adapter;

import android.content.DialogInterface;

class ConfirmDeleteClickListener implements
        DialogInterface.OnClickListener {
    final DeleteClickListener deleteListener;

    ConfirmDeleteClickListener(DeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.deleteListener.adapter.deleteStatus(this.deleteListener.model);
    }
}
