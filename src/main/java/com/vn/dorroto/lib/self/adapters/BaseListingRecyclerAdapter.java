/*
 * Subclasses create the holders. This base binds the item at each position through the holder's
 * bindData.
 */
package com.vn.dorroto.lib.self.adapters;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter over a list of models, each bound by its holder.
 */
public abstract class BaseListingRecyclerAdapter<M, H extends BaseRecyclerHolder<M>> extends RecyclerView.Adapter<H> {
    protected List<M> mItems;

    public BaseListingRecyclerAdapter(List<M> list) {
        mItems = list;
    }

    @Override
    public void onBindViewHolder(H holder, int position) {
        holder.bindData(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. The adapter holds the very list it was given, not a copy.
        return mItems == null ? 0 : mItems.size();
    }
}
