package com.cylerix.android.keepsafe.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.cylerix.android.keepsafe.adapter.holder.VipViewHolder;
import com.cylerix.android.keepsafe.data.net.model.Vip;
import com.pelrivik.android.base.coustom.view.adapter.base.BaseRecyclerAdapter;

/**
 * Adapter that shows each item, cast to Vip, in a VipViewHolder. The holder is the item view and
 * fills itself in through bindData.
 */
public class VipAdapter extends BaseRecyclerAdapter {

    /**
     * Static flag shared by all instances; nothing in this class reads it.
     */
    public static boolean vertical = false;

    protected VipViewHolder createHolder(ViewGroup parent, int viewType) {
        return new VipViewHolder(parent.getContext());
    }

    @Override
    protected void bindItem(View viewHolder, Object data, int position) {
        // The cast to VipViewHolder holds because createItemView returns one. A non-Vip item
        // throws ClassCastException.
        bindVip((VipViewHolder)viewHolder, (Vip) data, position);
    }

    protected void bindVip(VipViewHolder holder, Vip t, int position) {
        holder.bindData(t);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }
}
