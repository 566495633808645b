// Stands in for androidx.appcompat.app.AppCompatActivity: a platform Activity with its fragment manager and toolbar action bar.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.i;

public class AppCompatActivity extends Activity {

    public i u() {
        return new i(getFragmentManager());
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return new ActionBar(getActionBar());
    }

    public ActionBar M() {
        return getSupportActionBar();
    }
}
