/*
 * Renders a list of objects as one-line text rows and leaves the choice of text to subclasses
 * through getDisplayField. getView inflates a row only when no recycled view is passed in. It
 * caches the row's text view in a ViewHolder stored as the row's tag, then fills in the text for
 * the current position. An optional color and typeface are applied to each text view when its row
 * is inflated.
 */
package com.vn.dorroto.lib.self.dialogs;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Array adapter that shows each item as a single text line, using the text supplied by
 * {@link #getDisplayField(Object)}.
 */
public abstract class BaseNoneCheckedArrayAdapter<T> extends ArrayAdapter<T> {
    private int mLayoutResId;
    private int mTextViewResourceId;
    private Typeface mTextTypeface;
    /**
     * Boxed so that null means no color was set and the layout's own text color stays.
     */
    private Integer mTextColor;

    public BaseNoneCheckedArrayAdapter(Context context) {
        // The only public constructor fixes the row layout and text view id to the platform's
        // single-line item, and the two fields below repeat them for getView.
        super(context, android.R.layout.simple_list_item_1, android.R.id.text1);
        mLayoutResId = android.R.layout.simple_list_item_1;
        mTextViewResourceId = android.R.id.text1;
    }

    private BaseNoneCheckedArrayAdapter(Context context, int resource) {
        super(context, resource);
    }

    private BaseNoneCheckedArrayAdapter(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    private BaseNoneCheckedArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    private BaseNoneCheckedArrayAdapter(Context context, int resource, int textViewResourceId, T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    private BaseNoneCheckedArrayAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
    }

    private BaseNoneCheckedArrayAdapter(Context context, int resource, T[] objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means there is no row to recycle; for reused rows the tag lookup
        // replaces a repeated findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(getLayoutResId(), parent, false);
            vh = new ViewHolder();
            vh.setTextView(convertView.findViewById(getTextViewResourceId()));
            // Color and typeface are applied only here, so calling the setters after rows exist
            // affects only rows inflated later.
            if (mTextColor != null)
                vh.getTextView().setTextColor(mTextColor);
            if (mTextTypeface != null)
                vh.getTextView().setTypeface(mTextTypeface);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final T item = getItem(position);
        // A null item leaves the text untouched, so a recycled row keeps the text of whatever item
        // it showed before.
        if (item != null) {
            vh.getTextView().setText(getDisplayField(item));
        }
        return convertView;
    }

    /**
     * Returns the text shown for one non-null item.
     */
    protected abstract String getDisplayField(T t);

    public int getLayoutResId() {
        return mLayoutResId;
    }

    public int getTextViewResourceId() {
        return mTextViewResourceId;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public Typeface getTextTypeface() {
        return mTextTypeface;
    }

    public void setTextTypeface(Typeface textTypeface) {
        this.mTextTypeface = textTypeface;
    }

    public static class ViewHolder {
        TextView mTextView;

        public TextView getTextView() {
            return mTextView;
        }

        public void setTextView(TextView textView) {
            this.mTextView = textView;
        }
    }
}
