package com.pelrivik.android.base.coustom.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A horizontal row of tabs. Clicks are reported to OnTabClickListener as the TabItem stored in the
 * clicked tab's tag.
 */
public class TabLayout extends LinearLayout implements View.OnClickListener {

    private View selectedTab;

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
        // Expects a listener to be set and the clicked view's tag to hold a TabItem.
        onTabClickListener.onTabClick((TabItem) v.getTag());
    }

    /**
     * An index outside 0..tabCount-1 is ignored and leaves the current selection unchanged.
     */
    public void setCurrentTab(int current) {
        if(current >= tabCount || current < 0) {
            return;
        }
        View selected = getChildAt(current);
        // Reselecting the current tab does nothing. Otherwise the new tab is marked selected
        // before the previous one is cleared.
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
