/*
 * A RecyclerView typed by its adapter, model and holder, so setVerticalAdapter takes only adapters
 * built on BaseListingRecyclerAdapter.
 */
package com.vn.dorroto.lib.self.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vn.dorroto.lib.self.adapters.BaseListingRecyclerAdapter;
import com.vn.dorroto.lib.self.adapters.BaseRecyclerHolder;

/**
 * A must bind models of type M through holders of type H.
 */
public class CommonRecyclerView<A extends BaseListingRecyclerAdapter<M, H>, M, H extends BaseRecyclerHolder<M>> extends RecyclerView {
    public CommonRecyclerView(Context context) {
        super(context);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVerticalAdapter(A adapter) {
        // The layout manager is replaced on each call, giving a fresh vertical, non-reversed list.
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        setAdapter(adapter);
    }
}
