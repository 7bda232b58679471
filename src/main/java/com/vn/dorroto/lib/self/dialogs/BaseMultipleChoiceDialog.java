/*
 * Shows a BaseDialog whose list lets the user tick several items, and passes each item click,
 * together with the dialog, to an IOnItemDialogClickListener. Subclasses supply the adapter and
 * the ListView. setItemList may build the adapter before the dialog is created, and onCreate then
 * reuses it. Positions given through setDefaultCheckedList are ticked once the list exists.
 * getCheckedItems and getCheckedItemPositions read back the list's current ticks.
 */
package com.vn.dorroto.lib.self.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMultipleChoiceDialog<T> extends BaseDialog {
    protected ListView mLvItems;
    protected BaseCheckedArrayAdapter<T> mArrayAdapter;
    protected List<T> mItems = new ArrayList<>();
    protected List<Integer> mDefaultCheckedList = new ArrayList<>();
    protected List<T> mCheckedItems = new ArrayList<>();
    protected IOnItemDialogClickListener mItemClickListener;

    protected abstract BaseCheckedArrayAdapter<T> initAdapter();

    protected abstract ListView initListView();

    public BaseMultipleChoiceDialog(Context context, IOnButtonDialogClickListener buttonClickListener
            , IOnItemDialogClickListener itemClickListener) {
        super(context, buttonClickListener);
        mItemClickListener = itemClickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mArrayAdapter == null) {
            // initAdapter runs here only if setItemList has not already built an adapter, so items
            // given before the dialog is shown are kept.
            mArrayAdapter = initAdapter();
        }
        // This call comes after super.onCreate has added the content view to the frame, so
        // initListView can find the list inside it.
        mLvItems = initListView();
        if (mLvItems != null) {
            mLvItems.setAdapter(mArrayAdapter);
            mLvItems.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            mLvItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (mItemClickListener != null)
                        mItemClickListener.onItemClicked(adapterView, view, i, l, BaseMultipleChoiceDialog.this);
                }
            });
            // setDefaultCheckedItems returns early while mLvItems is null, so positions set before
            // onCreate are applied here, after the adapter is attached.
            setDefaultCheckedItems();
        }
    }

    private void setDefaultCheckedItems() {
        if (mLvItems == null || mDefaultCheckedList == null || mDefaultCheckedList.size() <= 0) {
            return;
        }
        for (int i = 0; i < mDefaultCheckedList.size(); i++) {
            int haveCheckedPosition = mDefaultCheckedList.get(i);
            // Entries of -1 are skipped; for example, [0, -1, 3] ticks rows 0 and 3.
            if (haveCheckedPosition != -1) {
                mLvItems.setItemChecked(haveCheckedPosition, true);
            }
        }
    }

    public void setOnItemDialogClickListener(IOnItemDialogClickListener listener) {
        mItemClickListener = listener;
    }


    public void setItemList(List<T> items) {
        mItems = items;
        if (mArrayAdapter == null) {
            mArrayAdapter = initAdapter();
        }
        mArrayAdapter.clear();
        mArrayAdapter.addAll(items);
        mArrayAdapter.notifyDataSetChanged();
    }

    public List<T> getCheckedItems() {
        mCheckedItems.clear();
        // This needs mLvItems, so onCreate must have run first. The array can keep positions whose
        // value is false after a row is unticked, so those are skipped. The same mCheckedItems
        // list is cleared and refilled on each call, so a list returned earlier changes too.
        SparseBooleanArray checkedItemPositions = mLvItems.getCheckedItemPositions();
        int size = checkedItemPositions.size();
        for (int i = 0; i < size; i++) {
            int position = checkedItemPositions.keyAt(i);
            boolean isChecked = checkedItemPositions.valueAt(i);
            if (!isChecked) {
                continue;
            }
            T selectedItem = mArrayAdapter.getItem(position);
            mCheckedItems.add(selectedItem);
        }
        return mCheckedItems;
    }

    public List<Integer> getCheckedItemPositions() {
        // Unlike getCheckedItems, this builds a new list on every call.
        List<Integer> result = new ArrayList<>();
        SparseBooleanArray checkedItemPositions = mLvItems.getCheckedItemPositions();
        int size = checkedItemPositions.size();
        for (int i = 0; i < size; i++) {
            int position = checkedItemPositions.keyAt(i);
            boolean isChecked = checkedItemPositions.valueAt(i);
            if (!isChecked) {
                continue;
            }
            result.add(position);
        }
        return result;
    }

    public void setDefaultCheckedList(List<Integer> defaultCheckedList) {
        // Ticks take effect at once when the list exists; rows ticked earlier stay ticked, because
        // positions are only ever set to true.
        mDefaultCheckedList = defaultCheckedList;
        setDefaultCheckedItems();
    }
}
