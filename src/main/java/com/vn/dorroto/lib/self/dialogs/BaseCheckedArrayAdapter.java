/*
 * Adapts a list of items to check-marked rows whose text each subclass picks through
 * getDisplayField. The public constructor fixes the row to the platform multiple-choice item
 * layout and its text1 view. getView inflates a row only when there is none to reuse, stores its
 * CheckedTextView in a ViewHolder tag, and reads the holder back from recycled rows.
 */
package com.vn.dorroto.lib.self.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

public abstract class BaseCheckedArrayAdapter<T> extends ArrayAdapter<T> {
    private int mLayoutResId;
    private int mTextViewResourceId;

    public BaseCheckedArrayAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_multiple_choice, android.R.id.text1);
        mLayoutResId = android.R.layout.simple_list_item_multiple_choice;
        mTextViewResourceId = android.R.id.text1;
    }

    private BaseCheckedArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    private BaseCheckedArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    private BaseCheckedArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    private BaseCheckedArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    private BaseCheckedArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    private BaseCheckedArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflation goes through getLayoutResId and getTextViewResourceId, so a subclass can
            // override them to use another layout. The view they name must be a CheckedTextView,
            // because the lookup result is assigned to that type.
            convertView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mCheckedTextView = convertView.findViewById(getTextViewResourceId());
            convertView.setTag(viewHolder);
        } else {
            // A recycled row always carries the ViewHolder attached when it was inflated above.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // fill values
        T item = getItem(position);
        // Only the text is set here. The tick itself is applied by the ListView from its own
        // choice state, and a null item leaves the row's earlier text in place.
        if (item != null) {
            viewHolder.mCheckedTextView.setText(getDisplayField(item));
        }

        return convertView;
    }

    static class ViewHolder {
        CheckedTextView mCheckedTextView;
    }

    protected abstract String getDisplayField(T t);

    public int getLayoutResId() {
        return mLayoutResId;
    }

    public int getTextViewResourceId() {
        return mTextViewResourceId;
    }
}
