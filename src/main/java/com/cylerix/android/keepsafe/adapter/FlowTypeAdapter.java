/*
 * RecyclerView adapter that builds a FlowTypeViewHolder for every view type. That holder is itself
 * the item view. Each item is cast to FlowType and handed to the holder's bindData.
 */
package com.cylerix.android.keepsafe.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.cylerix.android.keepsafe.adapter.holder.FlowTypeViewHolder;
import com.cylerix.android.keepsafe.data.FlowType;
import com.pelrivik.android.base.coustom.view.adapter.BaseHolder;
import com.pelrivik.android.base.coustom.view.adapter.base.BaseRecyclerAdapter;

public class FlowTypeAdapter extends BaseRecyclerAdapter {

    /**
     * Static, so the value is shared by every instance of this adapter.
     */
    public static int itemWidth = 0;

    protected BaseHolder createHolder(ViewGroup parent, int viewType) {
        return new FlowTypeViewHolder(parent.getContext());
    }

    @Override
    protected void bindItem(View viewHolder, Object data, int position) {
        // The view is the holder built in createItemView, so this cast holds. An item that is not
        // a FlowType throws ClassCastException.
        bindFlowType((BaseHolder)viewHolder, (FlowType) data, position);
    }

    protected void bindFlowType(BaseHolder holder, FlowType t, int position) {
        holder.bindData(t);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

}
