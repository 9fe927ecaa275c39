/*
 * RecyclerView adapter whose items are Strings. Each one is shown in a GameTitleViewHolder, which
 * serves as the item view for every view type, through the holder's bindData.
 */
package com.cylerix.android.keepsafe.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.cylerix.android.keepclean.adapter.holder.GameTitleViewHolder;
import com.pelrivik.android.base.coustom.view.adapter.BaseHolder;
import com.pelrivik.android.base.coustom.view.adapter.base.BaseRecyclerAdapter;

public class GameTitleAdapter extends BaseRecyclerAdapter {
    /**
     * Static, so one value is shared by all instances.
     */
    public static int itemWidth = 0;

    protected BaseHolder createHolder(ViewGroup parent, int viewType) {
        return new GameTitleViewHolder(parent.getContext());
    }

    @Override
    protected void bindItem(View viewHolder, Object data, int position) {
        // A non-String item throws ClassCastException at this cast.
        bindTitle((BaseHolder) viewHolder, (String) data, position);
    }

    protected void bindTitle(BaseHolder holder, String t, int position) {
        holder.bindData(t);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
