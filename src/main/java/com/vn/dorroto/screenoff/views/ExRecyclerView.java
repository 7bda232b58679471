/*
 * A RecyclerView that can cap its measured height at a pixel size read from its layout attributes,
 * and that records the item decorations added through it so clearAllItemDecorations can remove
 * them all at once. Adds and removes go through the overrides below, which keep that record in
 * step with the parent's own decorations.
 */
package com.vn.dorroto.screenoff.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.vn.dorroto.lib.self.utils.ViewUtils;
import com.vn.tooa.screenoff.R;

import java.util.ArrayList;
import java.util.List;

public class ExRecyclerView extends RecyclerView {

    /**
     * Height cap in pixels; zero, the default, turns the cap off.
     */
    private int maxHeight;

    /**
     * Holds decorations passed to addItemDecoration below, in the order they were added.
     */
    private List<ItemDecoration> itemDecorations = new ArrayList<>();

    public ExRecyclerView(@NonNull Context context) {
        super(context);
    }

    public ExRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = ViewUtils.getTypedArray(attrs, R.styleable.ExRecyclerView);
        // A missing attribute yields 0, so no cap applies.
        this.maxHeight = typedArray.getDimensionPixelSize(R.styleable.ExRecyclerView_maxHeight, 0);
        typedArray.recycle();
    }

    @Override
    public void addItemDecoration(@NonNull ItemDecoration decor) {
        super.addItemDecoration(decor);
        this.itemDecorations.add(decor);
    }

    @Override
    public void removeItemDecoration(@NonNull ItemDecoration decor) {
        super.removeItemDecoration(decor);
        itemDecorations.remove(decor);
    }

    public void clearAllItemDecorations() {
        // removeItemDecoration also edits the list, so walk a copy
        for (ItemDecoration decoration : new ArrayList<>(itemDecorations)) {
            removeItemDecoration(decoration);
        }
        itemDecorations.clear();
    }

    // Limits the measured height to maxHeight when one is set
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0) {
            int finalHeightSpec = heightSpec;
            int specSize = MeasureSpec.getSize(heightSpec);
            int specMode = MeasureSpec.getMode(heightSpec);
            // With maxHeight 300: AT_MOST 500 becomes AT_MOST 300, UNSPECIFIED becomes AT_MOST 300
            // so content may be shorter, and EXACTLY 500 becomes EXACTLY 300, shrinking even a
            // fixed height.
            switch (specMode) {
                case MeasureSpec.AT_MOST:
                    finalHeightSpec = MeasureSpec.makeMeasureSpec(Math.min(specSize, maxHeight), MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.UNSPECIFIED:
                    finalHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
                    break;
                case MeasureSpec.EXACTLY:
                    finalHeightSpec = MeasureSpec.makeMeasureSpec(Math.min(specSize, maxHeight), MeasureSpec.EXACTLY);
                    break;
            }
            heightSpec = finalHeightSpec;
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
