/*
 * Per-row click listener that holds the adapter and the row's model, which the two dialog button
 * listeners read back.
 */
package special.hdvideoplayer.player.status.adapter;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import special.hdvideoplayer.player.model.SavedStatusModel;

class DeleteClickListener implements View.OnClickListener {
    final SavedStatusAdapter adapter;
    final SavedStatusModel model;

    DeleteClickListener(SavedStatusAdapter adapter, SavedStatusModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The dialog uses the adapter's context. Yes hands this listener to
        // ConfirmDeleteClickListener to delete; No only dismisses the dialog.
        new AlertDialog.Builder(this.adapter.context).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Delete This Post")
                .setMessage("Are you sure you want to Delete this Post?")
                .setPositiveButton("Yes", new ConfirmDeleteClickListener(this))
                .setNegativeButton("No", new CancelClickListener(this))
                .show();
    }

}
