/*
 * Shows items in a single-choice list view whose list and adapter are supplied by subclasses.
 * setItemList may create the adapter before the dialog exists, and otherwise onCreate creates it;
 * the same instance is then bound to the list. Item taps go to the item listener along with this
 * dialog. A default position stored before creation is checked once the list exists.
 */
package com.vn.dorroto.lib.self.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSingleChoiceDialog<T> extends BaseDialog {
	protected List<T> mItems = new ArrayList<>();
	/**
	 * INVALID_POSITION means no row starts checked.
	 */
	protected int mDefaultCheckedPosition = ListView.INVALID_POSITION;
	protected IOnItemDialogClickListener mItemClickListener;
	protected ArrayAdapter<T> mArrayAdapter;
	protected ListView mLvItems;

	public BaseSingleChoiceDialog(
            Context context, IOnButtonDialogClickListener listener, IOnItemDialogClickListener itemListener) {
		super(context, listener);
        this.mItemClickListener = itemListener;
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setItemList may already have built and filled the adapter, and reusing it keeps those
        // items.
        if (mArrayAdapter == null) {
            mArrayAdapter = initAdapter();
        }

        mLvItems = initListView();

        // A subclass may return null, and then no adapter, choice mode or click listener is
        // attached.
        if (mLvItems != null) {
            mLvItems.setAdapter(mArrayAdapter);
            mLvItems.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mLvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClicked(parent, view, position, id, BaseSingleChoiceDialog.this);
                    }
                }
            });

            if (mDefaultCheckedPosition != ListView.INVALID_POSITION) {
                mLvItems.setItemChecked(mDefaultCheckedPosition, true);
            }
        }
    }

    public void setOnItemDialogClickListener(IOnItemDialogClickListener listener) {
		mItemClickListener = listener;
	}

    /**
     * Replaces the adapter's contents with the given items; the adapter is built here if needed,
     * so this works before onCreate.
     */
    public void setItemList(List<T> items) {
		mItems = items;
		if (mArrayAdapter == null) {
			mArrayAdapter = initAdapter();
		}
		mArrayAdapter.clear();
		mArrayAdapter.addAll(items);
		mArrayAdapter.notifyDataSetChanged();
	}

    /**
     * Needs onCreate to have run and returned a non-null list view, since mLvItems is
     * dereferenced; returns null when no row is checked.
     */
    public T getCheckedItem() {
        final int pos = mLvItems.getCheckedItemPosition();
        if (pos != ListView.INVALID_POSITION) {
            return mArrayAdapter.getItem(pos);
        }
        return null;
    }

    public int getCheckedPosition() {
        return mLvItems.getCheckedItemPosition();
    }

    public void setDefaultCheckedPosition(int position) {
        // Before creation the position is only stored and onCreate applies it; afterwards it is
        // checked at once, while INVALID_POSITION unchecks nothing.
        mDefaultCheckedPosition = position;
        if (mLvItems != null) {
            if (mDefaultCheckedPosition != ListView.INVALID_POSITION) {
                mLvItems.setItemChecked(mDefaultCheckedPosition, true);
            }
        }
    }

    /**
     * Called from onCreate after super.onCreate to get the list view to bind.
     */
    protected abstract ListView initListView();

	protected abstract ArrayAdapter<T> initAdapter();
}
