/*
 * Collects static helpers for views, resources, the soft keyboard, unit conversion, main-thread
 * posting and image loading. Most helpers reach resources and system services through the
 * BaseApplication singleton rather than a passed Context, so the application must already exist,
 * and resources resolve against the application's configuration and theme. Several methods build
 * on one another: textWithFont feeds a string resource to buildAbTitleWithTypeface, and the
 * resource-id overload of menuIconWithText and setCursorColor load drawables through getDrawable.
 */
package com.vn.dorroto.lib.self.utils;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.vn.dorroto.lib.self.BaseApplication;
import com.vn.dorroto.lib.self.widgets.TypefaceSpan;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewUtils {
    private static final String TAG = ViewUtils.class.getSimpleName();

    public static void hideSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) BaseApplication.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the application's input-method service; the window token names the window whose
        // keyboard is hidden.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void hideSoftKeyboard(View view) {
        // Same as the EditText overload, but takes the input-method service from the view's own
        // context.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftKeyboard(final EditText editText) {
        // Focus is requested at once, and the keyboard request runs 200 ms later on the view's
        // message queue.
        editText.requestFocus();
        editText.postDelayed(new Runnable() {

            @Override
            public void run() {
                InputMethodManager mgr = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(editText, 0);
                editText.append("");
            }
        }, 200);
    }

    public static void setupUIHideKeyboard(final View view) {
        // Only plain, non-clickable views get the listener, so typing in an EditText, scrolling a
        // ListView or tapping a clickable view does not hide the keyboard.
        if (!(view instanceof EditText) && !(view instanceof ListView) && !view.isClickable()) {
            view.setOnTouchListener((v, event) -> {
                hideSoftKeyboard(v);
                // Returning false leaves the touch unconsumed, so normal touch handling still
                // runs.
                return false;
            });
        }
        // Recurses into every child whether or not the group itself got a listener, so calling it
        // on a layout root covers the whole tree.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setupUIHideKeyboard(innerView);
            }
        }
    }

    public static SpannableString buildAbTitleWithTypeface(
            Context context,
            String title,
            String fontName
    ) {
        // A null or empty title yields an empty SpannableString with no span.
        if (!TextUtils.isEmpty(title)) {
            SpannableString spannedTitle = new SpannableString(title);
            // The span covers the whole title, and fontName is passed to TypefaceSpan unchanged.
            spannedTitle.setSpan(new TypefaceSpan(context, fontName),
                    0, spannedTitle.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            return spannedTitle;
        }

        return new SpannableString("");
    }

    public static SpannableString textWithFont(
            String title,
            int textFontRes
    ) {
        // textFontRes is a string resource whose value is used as the font name.
        return buildAbTitleWithTypeface(
                BaseApplication.getApplication(),
                title,
                getString(textFontRes));
    }

    public static CharSequence menuIconWithText(Drawable r, String title) {
        // ImageSpan takes its size from the drawable's bounds, so the bounds are set to the
        // intrinsic size first.
        r.setBounds(0, 0, r.getIntrinsicWidth(), r.getIntrinsicHeight());
        // The four leading spaces make room for the icon: the ImageSpan replaces the first space
        // and the other three separate the icon from the title.
        SpannableString sb = new SpannableString("    " + title);
        ImageSpan imageSpan = new ImageSpan(r, ImageSpan.ALIGN_BOTTOM);
        sb.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public static CharSequence menuIconWithText(int iconResId, int titleResId) {
        Drawable r = getDrawable(iconResId);
        r.setBounds(0, 0, r.getIntrinsicWidth(), r.getIntrinsicHeight());
        SpannableString sb = new SpannableString("    " + getString(titleResId));
        ImageSpan imageSpan = new ImageSpan(r, ImageSpan.ALIGN_BOTTOM);
        sb.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    public static Bitmap getBitmapFromView(View view) {
        // Returns null for a null view or one not yet laid out to a nonzero size, because a bitmap
        // needs positive dimensions.
        if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
            // ARGB_8888 takes 4 bytes per pixel, e.g. a 1080 × 200 view needs about 864,000 bytes.
            Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            Drawable bgDrawable = view.getBackground();
            if (bgDrawable != null) {
                //has background drawable, then draw it on the canvas
                bgDrawable.draw(canvas);
            } else {
                //does not have background drawable, then draw white background on the canvas
                canvas.drawColor(Color.WHITE);
            }
            view.draw(canvas);
            return returnedBitmap;
        }
        return null;
    }

    @SuppressWarnings("SoonBlockedPrivateApi")
    public static void setCursorColor(EditText view, int color) {
        // Works through private TextView fields by reflection; a missing field or a failed access
        // is caught and ignored, and the cursor keeps its default look.
        try {
            // Get the cursor resource id
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            int drawableResId = field.getInt(view);

            // Get the drawable and set a color filter
            Drawable drawable = getDrawable(drawableResId);
            if (drawable == null) return;
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // The same tinted drawable fills both array entries.
            Drawable[] drawables = {drawable, drawable};

            // Get the editor
            Object editor = view;
            // From Jelly Bean on, the cursor drawables are set on the TextView's mEditor object,
            // so the field is looked up on the editor's class.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                field = TextView.class.getDeclaredField("mEditor");
                field.setAccessible(true);
                editor = field.get(view);
            }

            // Set the drawables
            field = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN
                    ? TextView.class.getDeclaredField("mCursorDrawable")
                    : editor.getClass().getDeclaredField("mCursorDrawable");
            field.setAccessible(true);
            field.set(editor, drawables);
        } catch (Exception ignored) {
        }
    }

    public static Drawable getDrawable(int resId) {
        // Before Lollipop only Resources.getDrawable is available; Context.getDrawable from
        // Lollipop on applies the context's theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return BaseApplication.getApplication().getResources().getDrawable(resId);
        } else {
            return BaseApplication.getApplication().getDrawable(resId);
        }
    }

    public static String getString(int resId) {
        return BaseApplication.getApplication().getString(resId);
    }

    public static String getString(int resId, Object... formatArgs) {
        return BaseApplication.getApplication().getString(resId, formatArgs);
    }

    public static List<String> getStringArray(int resId) {
        // Copies the resource array into an ArrayList, so the returned list can grow or shrink
        // without affecting the resource.
        return new ArrayList<>(Arrays.asList(BaseApplication.getApplication().getResources().getStringArray(resId)));
    }

    public static int getColor(int resId) {
        // Reads the color without a theme.
        return BaseApplication.getApplication().getResources().getColor(resId);
    }

    public static int getDimen(int resId) {
        // getDimensionPixelSize rounds to whole pixels and makes any nonzero size at least 1 px.
        return BaseApplication.getApplication().getResources().getDimensionPixelSize(resId);
    }

    public static int getInteger(int resId) {
        return BaseApplication.getApplication().getResources().getInteger(resId);
    }

    public static View inflate(int res, ViewGroup parent, boolean attach) {
        // With attach false the parent only supplies layout params; with attach true the returned
        // view is the parent.
        return LayoutInflater.from(BaseApplication.getApplication()).inflate(res, parent, attach);
    }

    public static View inflat(int res) {
        // With a null parent, the root's layout_ attributes are not turned into layout params.
        return LayoutInflater.from(BaseApplication.getApplication()).inflate(res, null);
    }

    public static void applyDim(@NonNull ViewGroup parent, float dimAmount) {
        Drawable dim = new ColorDrawable(Color.BLACK);
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        // dimAmount from 0 to 1 maps onto alpha from 0 to 255, e.g. 0.5 gives 127 after
        // truncation; the bounds are fixed at the parent's current size, so the dim area does not
        // follow a later resize.
        dim.setAlpha((int) (255 * dimAmount));

        // View overlays exist only from API 18, so on older releases nothing is drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ViewGroupOverlay overlay = parent.getOverlay();
            overlay.add(dim);
        }
    }

    public static void clearDim(@NonNull ViewGroup parent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Clears every drawable in the overlay, not only those added by applyDim.
            parent.getOverlay().clear();
        }
    }

    public static void setTextSize(int size, TextView... textViews) {
        if (textViews != null) {
            for (TextView v : textViews) {
                // Sizes are raw pixels, e.g. a value from getDimen.
                v.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
    }

    public static void setTextColor(int color, TextView... textViews) {
        if (textViews != null) {
            for (TextView v : textViews) {
                v.setTextColor(color);
            }
        }
    }

    public static void gone(View v) {
        v.setVisibility(View.GONE);
    }

    public static void invisible(View v) {
        v.setVisibility(View.INVISIBLE);
    }

    public static void visible(View v) {
        v.setVisibility(View.VISIBLE);
    }

    public static boolean isVisible(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    public static void postDelay(Runnable runnable, int delay) {
        // Creates a main-looper Handler on each call, so the runnable runs on the UI thread
        // whatever thread posts it; the delay is in milliseconds.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static int dp2px(int dp) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.625 gives 26.25, returned as 26.
        return Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                BaseApplication.getApplication().getResources().getDisplayMetrics()
        ));
    }

    public static int px2dp(int px) {
        // Divides by xdpi over 160, the physical horizontal dpi rather than the density bucket:
        // with xdpi 320 the factor is 2, so 30 px returns 15.
        float density = BaseApplication.getApplication().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round((px / density));
    }

    public static int sp2px(float sp) {
        // scaledDensity includes the user's font scale, e.g. 14 sp at 3.0 gives 42 px.
        final float scale = BaseApplication.getApplication().getResources().getDisplayMetrics().scaledDensity;
        return Math.round(sp * scale);
    }

    public static void bindView(int layout, ViewGroup parent, boolean attach) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Uses the parent's context, so the parent's theme applies, unlike inflate, which uses the
        // application.
        inflater.inflate(layout, parent, attach);
    }

    public static PointF getCenterCoordinate(View view) {
        // getX and getY include translation and are in the parent's coordinates, so the point is
        // the visual center within the parent.
        return new PointF(view.getX() + view.getWidth() / 2f, view.getY() + view.getHeight() / 2f);
    }

    public static TypedArray getTypedArray(AttributeSet attrs, int[] attributes) {
        // The caller must recycle the returned TypedArray; attributes resolve against the
        // application theme, not an activity theme.
        return BaseApplication.getApplication().getTheme().obtainStyledAttributes(attrs, attributes, 0, 0);
    }

    public static void disableViewTemporarily(View view, long delayTime) {
        view.setEnabled(false);
        // Re-enables through the view's own queue after delayTime milliseconds; until then the
        // view gets no clicks.
        view.postDelayed(() -> view.setEnabled(true), delayTime);
    }

    public static void disableViewWithTransparentTemporarily(View view, long delayTime) {
        view.setEnabled(false);
        // Alpha 0.3 shows the disabled state, and the delayed action restores enabled state and
        // full alpha together.
        view.setAlpha(0.3f);
        view.postDelayed(() -> {
            view.setEnabled(true);
            view.setAlpha(1f);
        }, delayTime);
    }

    public static void loadImageUrl(String url, ImageView imageView, int placeHolderID) {
        Log.d(TAG, "loadImageUrl() called with: url = [" + url + "], imageView = [" + imageView + "], placeHolderID = [" + placeHolderID + "]");
        // A null or empty url does nothing, so the view keeps whatever it showed before.
        if (!TextUtils.isEmpty(url)) {
            RequestCreator requestCreator = Picasso.with(BaseApplication.getApplication()).load(url);
            // A placeholderID of -1 means no placeholder.
            if (placeHolderID != -1) {
                requestCreator.placeholder(placeHolderID);
            }
            requestCreator.into(imageView);
        }
    }

    public static void doAppRating(String store) {
        try {
            Context ctx = BaseApplication.getApplication().getApplicationContext();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the activity is started from the application context
            // rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // store is the package id put into a market details URI; if no app can handle it, the
            // exception is caught and only its stack trace is printed.
            intent.setData(Uri.parse(String.format("market://details?id=%s", store)));
            ctx.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
