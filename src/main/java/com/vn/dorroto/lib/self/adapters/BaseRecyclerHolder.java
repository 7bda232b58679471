package com.vn.dorroto.lib.self.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder that looks up its views once when built and fills them for each bound item.
 */
public abstract class BaseRecyclerHolder<M> extends RecyclerView.ViewHolder {
    public BaseRecyclerHolder(View itemView) {
        super(itemView);
        // Runs inside the constructor, before subclass fields are initialized, so bindViews must
        // not rely on them.
        bindViews(itemView);
    }

    protected abstract void bindViews(View root);

    protected abstract void bindData(M data);

    public Context getContext() {
        return itemView.getContext();
    }
}
