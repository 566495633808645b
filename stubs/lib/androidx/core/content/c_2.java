// Stands in for androidx.core.content.ContextCompat (obfuscated c_2): the permission check.
package androidx.core.content;

import android.content.Context;

public class c_2 {

    public static int a(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
