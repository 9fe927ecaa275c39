/*
 * A horizontal LinearLayout whose children act as tabs, keeping at most one of them in the
 * selected state. setCurrentTab picks a child by index, marks it selected and clears the
 * previously selected child. When this layout is registered as a click listener, onClick passes
 * the clicked view's tag, cast to TabItem, to the OnTabClickListener set by setOnTabClickListener.
 */
package com.pelrivik.android.base.coustom.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabLayout extends LinearLayout implements View.OnClickListener {

    /**
     * The child last marked selected by setCurrentTab, or null before the first valid call; it is
     * compared by identity so re-selecting the same tab does nothing.
     */
    private View selectedTab;

    /**
     * Refreshed from getChildCount on every setCurrentTab call, so tabs added or removed later are
     * still bounds-checked correctly.
     */
    private int tabCount;
    private OnTabClickListener onTabClickListener;


    public TabLayout(Context context) {
        super(context);
        init();
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public void onClick(View v) {
        // Expects the clicked view's tag to hold a TabItem. Without a listener the click is ignored.
        if (onTabClickListener != null) {
            onTabClickListener.onTabClick((TabItem) v.getTag());
        }
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.onTabClickListener = onTabClickListener;
    }

    /**
     * An index outside 0..tabCount-1 is ignored and leaves the current selection unchanged. The
     * tabs are this layout's children.
     */
    public void setCurrentTab(int current) {
        tabCount = getChildCount();
        if(current >= tabCount || current < 0) {
            return;
        }
        View selected = getChildAt(current);
        if(selectedTab != selected) {
            selected.setSelected(true);
            if(selectedTab != null) {
                selectedTab.setSelected(false);
            }
            selectedTab = selected;
        }
    }

    public interface OnTabClickListener {
        void onTabClick(TabItem tabItem);
    }
}
