// Stand-in for the swipe-list library's list (com.baoyz.swipemenulistview.SwipeMenuListView): a ListView whose rows swipe left to show a menu.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {
    /** Menu item click: (adapter position, menu, item index). */
    public interface b_2 {
        boolean a(int position, c.b.a.b_2 menu, int index);
    }

    /** Menu open/close and swipe start/end listeners: nothing is told of them here. */
    public interface c_2 {
    }

    public interface d_2 {
    }

    private final int slop;
    private c.b.a.d_2 creator;
    private b_2 itemListener;
    private float downX, downY;
    private int downPos = INVALID_POSITION;
    private boolean swiped, menuTap;
    private LinearLayout menuView;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        slop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(c.b.a.d_2 creator) { this.creator = creator; }
    public void setOnMenuItemClickListener(b_2 l) { itemListener = l; }
    /**
     * The listener is dropped: the library calls it when a row's swipe starts and ends, but this
     * stub never does.
     */
    public void setOnSwipeListener(d_2 l) { }
    /**
     * Also ignored here, while the library calls this listener when a row's menu opens and closes.
     */
    public void setOnMenuStateChangeListener(c_2 l) { }

    /** The horizontal LinearLayout holding one TextView per menu item, or null when closed. */
    public View getOpenMenuView() { return menuView; }
    public void closeMenu() {
        if (menuView != null) getOverlay().remove(menuView);
        menuView = null;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        closeMenu();
        super.setAdapter(adapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return track(ev) || super.dispatchTouchEvent(ev);
    }

    /** Returns true when the event belongs to a swipe or a menu tap and must not reach ListView. */
    private boolean track(MotionEvent ev) {
        float x = ev.getX(), y = ev.getY();
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                swiped = false;
                menuTap = hit(menuView, x, y);
                if (!menuTap) {
                    closeMenu();
                    downPos = pointToPosition((int) x, (int) y);
                }
                return menuTap;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                boolean up = action == MotionEvent.ACTION_UP;
                if (menuTap) {
                    if (up) {
                        menuTap = false;
                        clickAt(menuView, x, y);
                    }
                    return true;
                }
                if (!swiped && x - downX < -slop && Math.abs(x - downX) > Math.abs(y - downY)
                        && openMenu(downPos)) {
                    swiped = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                boolean mine = swiped;
                if (up) swiped = false;
                return mine;
            case MotionEvent.ACTION_CANCEL:
                boolean held = swiped || menuTap;
                swiped = menuTap = false;
                return held;
        }
        return swiped || menuTap;
    }

    private static void clickAt(LinearLayout box, float x, float y) {
        for (int i = 0; hit(box, x, y) && i < box.getChildCount(); i++) {
            View c = box.getChildAt(i);
            if (x >= box.getLeft() + c.getLeft() && x < box.getLeft() + c.getRight()) {
                c.performClick();
                return;
            }
        }
    }

    private static boolean hit(View v, float x, float y) {
        return v != null && x >= v.getLeft() && x < v.getRight() && y >= v.getTop() && y < v.getBottom();
    }

    private boolean openMenu(int pos) {
        ListAdapter ad = getAdapter();
        if (ad instanceof WrapperListAdapter) ad = ((WrapperListAdapter) ad).getWrappedAdapter();
        final int p = pos - getHeaderViewsCount();
        View row = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
        if (row == null || creator == null || !(ad instanceof c.b.a.a_2) || p < 0 || p >= ad.getCount()
                || !((c.b.a.a_2) ad).a(p)) return false;
        final c.b.a.b_2 menu = new c.b.a.b_2(getContext());
        creator.a(menu);
        // The menu is an overlay strip of plain text tabs laid over the row's right end without
        // animation, not a layout wrapping each row as in the library.
        LinearLayout box = new LinearLayout(getContext());
        box.setOrientation(LinearLayout.HORIZONTAL);
        int total = 0;
        for (int i = 0; i < menu.b().size(); i++) {
            c.b.a.e item = menu.b().get(i);
            TextView tv = new TextView(getContext());
            tv.setText(item.b());
            tv.setBackground(item.c());
            tv.setTextColor(Color.WHITE);
            tv.setGravity(Gravity.CENTER);
            final int index = i;
            tv.setOnClickListener(v -> {
                if (itemListener != null) itemListener.a(p, menu, index);
                // The menu closes after every item click whatever the listener returns; in the
                // library only a false result closes it.
                closeMenu();
            });
            box.addView(tv, new LinearLayout.LayoutParams(item.d(), LinearLayout.LayoutParams.MATCH_PARENT));
            total += item.d();
        }
        getOverlay().add(box);
        box.measure(MeasureSpec.makeMeasureSpec(total, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(row.getHeight(), MeasureSpec.EXACTLY));
        box.layout(row.getRight() - total, row.getTop(), row.getRight(), row.getBottom());
        menuView = box;
        return true;
    }
}
