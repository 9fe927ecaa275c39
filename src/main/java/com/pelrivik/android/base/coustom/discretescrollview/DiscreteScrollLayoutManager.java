package com.pelrivik.android.base.coustom.discretescrollview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays out the items one after another along a DSVOrientation; getExtraLayoutSpace is the room
 * kept laid out beyond each edge.
 */
public abstract class DiscreteScrollLayoutManager extends RecyclerView.LayoutManager {

    public View getFirstChild() {
        // Index 0 is the first attached child, which is not necessarily adapter position 0.
        return getChildAt(0);
    }

    public View getLastChild() {
        // This is the last attached child, so it changes as items are recycled.
        return getChildAt(getChildCount() - 1);
    }

    public abstract int getExtraLayoutSpace();
}
