package com.pelrivik.android.base.coustom.view.adapter.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * A list adapter whose rows are views made by createItemView and filled by bindItem; it holds its
 * items and changes them like a list, telling the RecyclerView of each change.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Iterable<T> {
    private final List<T> data = new ArrayList<>();

    protected abstract View createItemView(ViewGroup parent, int viewType);

    protected abstract void bindItem(View view, T data, int position);

    public List<T> getData() {
        // This is the live list. Changing it directly tells the RecyclerView nothing, so the
        // caller must notify it.
        return data;
    }

    public T get(int position) {
        return data.get(position);
    }

    public int size() {
        return data.size();
    }

    public boolean isEmpty() {
        return data.isEmpty();
    }

    public void addAll(Collection<T> items) {
        // notifyDataSetChanged rebinds every row, not only the added ones.
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // indexOf uses equals and finds only the first match. An item that is not in the list
        // changes nothing.
        int position = data.indexOf(item);
        if (position >= 0) {
            remove(position);
        }
    }

    public void remove(int position) {
        // position must be in range. The item is removed before notifying, so the rows below shift
        // with the removal animation.
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public Iterator<T> iterator() {
        return data.iterator();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createItemView(parent, viewType);
        // Rows fill the width and take their own height. Any params set by createItemView are
        // replaced.
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Later rows are not rebound after notifyItemRemoved, so a position kept from here can be
        // out of date.
        bindItem(holder.itemView, data.get(position), position);
    }
}
