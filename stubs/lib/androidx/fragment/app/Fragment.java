// Stands in for androidx.fragment.app.Fragment: a platform Fragment under the names callers use (W0/R0/G0 = resume/pause/destroy).
package androidx.fragment.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Extends the platform Fragment, which androidx's Fragment does not, so the platform fragment
 * manager runs it.
 */
public class Fragment extends android.app.Fragment {

    public Context x() {
        return getContext();
    }

    public Activity q() {
        return getActivity();
    }

    public Bundle v() {
        return getArguments();
    }

    public void Q1(Bundle arguments) {
        setArguments(arguments);
    }

    @Override
    public void onResume() {
        super.onResume();
        W0();
    }

    @Override
    public void onPause() {
        super.onPause();
        R0();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        G0();
    }

    public void W0() {
    }

    public void R0() {
    }

    public void G0() {
    }
}
