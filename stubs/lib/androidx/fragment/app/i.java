// Stands in for the fragment manager type androidx.fragment.app.i that AppCompatActivity.u() returns.
package androidx.fragment.app;

public class i extends FragmentManager {

    public i(android.app.FragmentManager manager) {
        super(manager);
    }
}
