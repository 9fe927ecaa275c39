/*
 * Row holder that finds child views of its item view by id and caches them. Its setters for image,
 * text, click handler and visibility each return the holder, so calls can be chained.
 */
package com.cylerix.android.keepsafe.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private SparseArray<View> views;
    private BaseViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        // Initial capacity of 8; the array grows if a row uses more ids.
        this.views = new SparseArray(8);
    }

    public static BaseViewHolder create(Context context, View itemView) {
        return new BaseViewHolder(context, itemView);
    }

    /**
     * The result is cast to whatever T the caller expects, so a mismatched type fails with
     * ClassCastException at the call site. An id that is not found stores null, which counts as a
     * cache miss, so the lookup runs again on the next call.
     */
    public <T extends View> T findView(int id) {
        View view = this.views.get(id);
        if (view == null) {
            view = this.itemView.findViewById(id);
            this.views.put(id, view);
        }
        return (T)view;
    }

    public BaseViewHolder setImage(int id, int resourceId) {
        ImageView imageView = findView(id);
        imageView.setImageResource(resourceId);
        return this;
    }
    public BaseViewHolder setClick(int id, View.OnClickListener listener) {
        findView(id).setOnClickListener(listener);
        return this;
    }

    public BaseViewHolder setText(int id, String text) {
        TextView textView = findView(id);
        textView.setText(text);
        return this;
    }
    public BaseViewHolder setVisibility(int id, int visibility) {
        findView(id).setVisibility(visibility);
        return this;
    }
}
