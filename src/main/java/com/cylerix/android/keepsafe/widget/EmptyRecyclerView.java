/*
 * Swaps a RecyclerView with a separate placeholder view depending on whether the adapter has
 * items. An observer registered on the current adapter rechecks the count on full changes, inserts
 * and removals. Setting the adapter or the placeholder also rechecks, so either one can be set
 * first.
 */
package com.cylerix.android.keepsafe.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView 的缺省布局
 *
 */
public class EmptyRecyclerView extends RecyclerView {
    private View emptyView;

    /**
     * Only these three callbacks are overridden; item changes and moves keep the item count, so
     * they need no recheck.
     */
    final private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }
    };

    public EmptyRecyclerView(Context context) {
        super(context);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void updateEmptyState() {
        // Does nothing until both a placeholder and an adapter exist; when the count is 0 the list
        // itself is set GONE and the placeholder VISIBLE, and the reverse otherwise.
        if (emptyView!= null && getAdapter() != null) {
            final boolean emptyViewVisible = (getAdapter().getItemCount() == 0);
            emptyView.setVisibility(emptyViewVisible ? VISIBLE : GONE);
            setVisibility(emptyViewVisible ? GONE : VISIBLE);
        }
    }

    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        final RecyclerView.Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            // Detaching from the old adapter stops its later notifications from toggling
            // visibility for a list it no longer backs.
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter!= null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }

        updateEmptyState();
    }

    /**
     * Sets the view to show if the adapter is empty
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }
}
