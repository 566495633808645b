// Stands in for androidx.appcompat.app.AlertDialog: its Builder is the platform's, with the short names callers use.
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

public class AlertDialog {

    /**
     * Unlike the AppCompat builder, whose setters return the builder for chaining, these setters
     * return nothing, and a() gives a platform dialog rather than an AppCompat one.
     */
    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        public void g(int icon) {
            setIcon(icon);
        }

        public void K(CharSequence title) {
            setTitle(title);
        }

        public void n(CharSequence message) {
            setMessage(message);
        }

        public void C(CharSequence text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
        }

        public void s(CharSequence text, DialogInterface.OnClickListener listener) {
            setNegativeButton(text, listener);
        }

        public void M(View view) {
            setView(view);
        }

        public android.app.AlertDialog a() {
            return create();
        }

        public void O() {
            show();
        }
    }
}
