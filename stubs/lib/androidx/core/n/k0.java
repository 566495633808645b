// Stands in for androidx.core.view.ViewPropertyAnimatorListener (obfuscated androidx.core.n.k0): a(view) cancel, b(view) start, c(view) end.
package androidx.core.n;

import android.view.View;

public interface k0 {
    void a(View view);

    void b(View view);

    void c(View view);
}
