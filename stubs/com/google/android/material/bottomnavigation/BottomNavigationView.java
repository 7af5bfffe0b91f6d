// Stand-in for the material library's BottomNavigationView: inflates its app:menu into one tappable tab (icon
// and title) per item; the checked tab is selected and highlighted.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class BottomNavigationView extends LinearLayout {
    /** Item-selected listener: true accepts the selection. */
    public interface b_2 {
        boolean a(MenuItem item);
    }

    public final Menu menu;
    public b_2 listener;

    /**
     * Only app:menu is read; the library also applies icon tint and item colours, which this stub
     * skips.
     */
    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = new PopupMenu(context, this).getMenu();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if ("menu".equals(attrs.getAttributeName(i))) {
                new MenuInflater(context).inflate(attrs.getAttributeResourceValue(i, 0), menu);
            }
        }
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            LinearLayout tab = new LinearLayout(context);
            tab.setId(item.getItemId());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(item.getIcon());
            TextView title = new TextView(context);
            title.setText(item.getTitle());
            title.setTextColor(0xFF202020);
            tab.addView(icon);
            tab.addView(title);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null || listener.a(item)) setSelectedItemId(item.getItemId());
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnNavigationItemSelectedListener(b_2 listener) {
        this.listener = listener;
    }

    /** Icons keep their own colours. */
    public void setItemIconTintList(ColorStateList tint) {
    }

    /** Marks the item with this id checked, without telling the listener. */
    public void setSelectedItemId(int id) {
        // Unlike the library, whose setSelectedItemId runs the item-selected listener as a tap
        // would, this only updates checked state and highlighting.
        for (int i = 0; i < menu.size(); i++) {
            boolean checked = menu.getItem(i).getItemId() == id;
            menu.getItem(i).setCheckable(true).setChecked(checked);
            getChildAt(i).setSelected(checked);
            getChildAt(i).setBackgroundColor(checked ? 0xFFCFE3FF : 0xFFFFFFFF);
        }
    }
}
