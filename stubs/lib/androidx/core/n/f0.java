// Stands in for androidx.core.view.ViewCompat (obfuscated androidx.core.n.f0): view properties and animator.
package androidx.core.n;

import android.view.View;

public class f0 {

    public static void z1(View view, float x) {
        view.setTranslationX(x);
    }

    public static void m2(View view, float y) {
        view.setTranslationY(y);
    }

    public static void G1(View view, float elevation) {
        view.setElevation(elevation);
    }

    public static j0 f(View view) {
        return new j0(view);
    }
}
