/*
 * Adapter for Security items that picks a holder class from each item's getType. Type 7 gets a
 * Wi-Fi safe holder. Types 5 and 6 get a title holder that receives the type. Every other type
 * gets a SecurityViewHolder wired to the stored two-click listener. Each holder is also the item
 * view and binds the item through bindData.
 */
package com.cylerix.android.keepsafe.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.cylerix.android.keepsafe.adapter.holder.SecurityTitleViewHolder;
import com.cylerix.android.keepsafe.adapter.holder.SecurityViewHolder;
import com.cylerix.android.keepsafe.adapter.holder.SecurityWifiSafeViewHolder;
import com.cylerix.android.keepsafe.data.Security;
import com.pelrivik.android.base.coustom.view.adapter.BaseHolder;
import com.pelrivik.android.base.coustom.view.adapter.base.BaseRecyclerAdapter;
import com.pelrivik.android.base.utils.ObjectUtils;

public class SecurityAdapter extends BaseRecyclerAdapter<Security> {
    /**
     * Read only when a default holder is created. Set it before the list creates holders: holders
     * made earlier keep the earlier value, which may be null.
     */
    private SecurityViewHolder.OnTwoClickListener twoClickListener;

    protected BaseHolder createHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 7:
                return new SecurityWifiSafeViewHolder(parent.getContext());
            case 5:
            case 6:
                // The title holder gets the type itself, so one class can serve both 5 and 6.
                return new SecurityTitleViewHolder(parent.getContext(), viewType);
            default:
                SecurityViewHolder viewHolder = new SecurityViewHolder(parent.getContext());
                viewHolder.setOnTwoClickListener(twoClickListener);
                return viewHolder;
        }
    }

    @Override
    protected void bindItem(View viewHolder, Security data, int position) {
        bindSecurity((BaseHolder)viewHolder, data, position);
    }

    public void setOnTwoClickListener(SecurityViewHolder.OnTwoClickListener twoClickListener) {
        this.twoClickListener = twoClickListener;
    }

    protected void bindSecurity(BaseHolder holder, Security t, int position) {
        holder.bindData(t);
    }

    @Override
    protected View createItemView(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        // Falls back to the superclass type when the data is empty, the position is past the item
        // count, or the item at that position is null. Example: an item whose getType is 6 returns
        // 6, and createHolder then builds SecurityTitleViewHolder(context, 6).
        if (!ObjectUtils.isEmpty(getData()) && getItemCount() > position) {
            Security security = getData().get(position);
            if (security != null) {
                return security.getType();
            }
        }
        return super.getItemViewType(position);
    }
}
