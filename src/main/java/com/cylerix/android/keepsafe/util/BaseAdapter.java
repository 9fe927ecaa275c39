/*
 * Generic RecyclerView adapter over a list of items that creates BaseViewHolder rows and hands
 * each bound row to the subclass's convert. It remembers the RecyclerView it is attached to, and
 * clicks and long clicks on items are turned into adapter positions through it before they reach
 * the registered listeners. Each bind reinstalls the click handlers and, when a click listener
 * exists, a touch-feedback foreground. The view type is used as the layout resource to inflate.
 */
package com.cylerix.android.keepsafe.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class BaseAdapter<T> extends RecyclerView.Adapter {
    public Context context;
    public List<T> dataList;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    /**
     * When false, bindHolder leaves the item's foreground untouched even with a click listener
     * set.
     */
    boolean foregroundEnabled = true;
    private boolean selectMode;

    public BaseAdapter(Context context, List<T> data) {
        this.context = context;
        this.dataList = data;
        this.inflater = LayoutInflater.from(context);
    }

    @NotNull
    private Drawable getSelectableForeground() {
        // Resolves the theme's selectableItemBackground attribute to a resource id, then reads
        // that attribute again through obtainStyledAttributes to get a Drawable; the TypedArray is
        // recycled before returning.
        TypedValue outValue = new TypedValue();
        context.getTheme()
                .resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        int[] foregroundAttr = { android.R.attr.selectableItemBackground };
        TypedArray ta = context.getTheme().obtainStyledAttributes(outValue.resourceId, foregroundAttr);
        Drawable foreground = ta.getDrawable(0);
        ta.recycle();
        return foreground;
    }

    private boolean dispatchLongClick(View v) {
        if (itemLongClickListener != null) {
            // Without an attached RecyclerView no position can be found, so the long click is left
            // unconsumed by returning false.
            if (v != null && this.recyclerView != null) {
                // getChildAdapterPosition yields RecyclerView.NO_POSITION (-1) for a row being
                // removed or not yet laid out, and that value reaches the listener unchanged.
                int position = this.recyclerView.getChildAdapterPosition(v);
                itemLongClickListener.onItemLongClick(this.recyclerView, v, position);
                return true;
            }
        }
        return false;
    }

    private void dispatchClick(View v) {
        if (itemClickListener != null) {
            if (v != null && this.recyclerView != null) {
                int position = this.recyclerView.getChildAdapterPosition(v);
                itemClickListener.onItemClick(this.recyclerView, v, position);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public BaseViewHolder createHolder(ViewGroup parent, int layoutResId) {
        View itemView = this.inflater.inflate(layoutResId, parent, false);
        return BaseViewHolder.create(this.context, itemView);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        // A foreground needs API 23. itemClickListener is read at bind time, so a listener set
        // after rows are bound gives feedback only to rows bound later.
        if (this.itemClickListener != null && Build.VERSION.SDK_INT >= 23 && this.foregroundEnabled) {
            holder.itemView.setForeground(getSelectableForeground());
        }

        // The position is looked up at click time rather than captured here, so a row that has
        // moved since binding still reports where it is now.
        holder.itemView.setOnClickListener(view -> {
            this.dispatchClick(view);
        });

        holder.itemView.setOnLongClickListener((arg) -> {
            return this.dispatchLongClick(arg);
        });

        // position must be a valid index into dataList; getItemCount keeps RecyclerView from
        // asking past the list's size.
        this.convert(holder, this.dataList.get(position), position, this.selectMode);
    }

    public abstract void convert(BaseViewHolder holder, T item, int position, boolean selectMode);

    public int getItemCount() {
        return this.dataList == null ? 0 : this.dataList.size();
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindHolder((BaseViewHolder)holder, position);
    }

    /**
     * viewType is passed on as the layout resource id, so a subclass must return a layout id from
     * getItemViewType.
     */
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createHolder(parent, viewType);
    }

    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView recyclerView, View view, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView recyclerView, View view, int position);
    }
}
