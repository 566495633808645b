// Stands in for androidx.recyclerview.widget.GridLayoutManager: the column count of a RecyclerView grid.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager {
    final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        this.spanCount = spanCount;
    }
}
