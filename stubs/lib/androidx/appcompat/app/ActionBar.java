// Stands in for androidx.appcompat.app.ActionBar: wraps the platform action bar.
package androidx.appcompat.app;

/**
 * Unlike androidx's abstract ActionBar, this forwards each call to the platform action bar.
 */
public class ActionBar {
    private final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    public void z0(CharSequence title) {
        bar.setTitle(title);
    }

    public void X(boolean showHomeAsUp) {
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void l0(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void j0(int indicator) {
        bar.setHomeAsUpIndicator(indicator);
    }
}
