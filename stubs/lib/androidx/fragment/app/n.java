// Stands in for androidx.fragment.app.FragmentPagerAdapter (obfuscated n): e() count, v(pos) new page, j(pager, pos) the page's fragment.
package androidx.fragment.app;

import android.util.SparseArray;
import android.view.ViewGroup;

public abstract class n {
    private final FragmentManager manager;
    private final SparseArray<Fragment> pages = new SparseArray<>();

    public n(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract int e();

    public abstract Fragment v(int position);

    // Made on first use and added to the pager, which becomes its view's parent.
    public Fragment j(ViewGroup pager, int position) {
        Fragment page = pages.get(position);
        if (page == null) {
            page = v(position);
            pages.put(position, page);
            manager.manager.beginTransaction().add(pager.getId(), page).commitNowAllowingStateLoss();
        }
        return page;
    }
}
