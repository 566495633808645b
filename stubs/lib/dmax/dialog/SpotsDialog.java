// Stands in for dmax's SpotsDialog: a progress dialog showing its message.
package dmax.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class SpotsDialog extends AlertDialog {

    public SpotsDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }
}
