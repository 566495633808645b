// Stands in for com.google.android.material.bottomnavigation.BottomNavigationView: one tab per item of its app:menu; a tap selects it.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

/**
 * Builds one text tab per item of the app:menu resource, inflating it through a PopupMenu. A
 * tapped tab is marked selected only when the listener returns true, as in the Material view.
 */
public class BottomNavigationView extends LinearLayout {
    private OnNavigationItemSelectedListener listener;

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("menu", "attr", context.getPackageName());
        TypedArray values = context.obtainStyledAttributes(attrs, new int[]{attr});
        PopupMenu popup = new PopupMenu(context, this);
        popup.inflate(values.getResourceId(0, 0));
        values.recycle();
        Menu menu = popup.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            // Tabs show only the item title in this stub, unlike the Material view, which also
            // draws each item's icon.
            TextView tab = new TextView(context);
            tab.setText(item.getTitle());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            // The selected tab shows in the accent colour, the others in grey
            tab.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{0xFF3F51B5, 0xFF757575}));
            tab.setSelected(i == 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null && listener.onNavigationItemSelected(item)) {
                        for (int t = 0; t < getChildCount(); t++) {
                            getChildAt(t).setSelected(getChildAt(t) == view);
                        }
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    // The selected tab is kept when the activity is recreated
    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super", super.onSaveInstanceState());
        for (int t = 0; t < getChildCount(); t++) {
            if (getChildAt(t).isSelected()) {
                state.putInt("selected", t);
            }
        }
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        for (int t = 0; t < getChildCount(); t++) {
            getChildAt(t).setSelected(t == bundle.getInt("selected"));
        }
    }
}
