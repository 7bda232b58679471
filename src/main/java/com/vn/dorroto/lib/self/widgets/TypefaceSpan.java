package com.vn.dorroto.lib.self.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Span drawing its text with a font file from the app's assets, named by its asset path.
 */
public class TypefaceSpan extends MetricAffectingSpan {
    private final Typeface mTypeface;

    public TypefaceSpan(Context context, String typefaceName) {
        // The font loads once, and a bad asset path fails here at construction. The application
        // context keeps the span from holding an activity.
        mTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), typefaceName);
    }

    /**
     * Set for measuring as well as drawing, so widths match what is drawn.
     */
    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(mTypeface);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(mTypeface);
    }
}
