/*
 * Helpers for Robolectric UI tests. idleUntil pumps the main looper so that results posted by
 * background threads are delivered, and it fails the test if the condition is still false after
 * about ten seconds. grantAdmin marks the app's admin receiver as active in the
 * DevicePolicyManager shadow, which lets the code under test take its admin-only paths. The view
 * helpers walk a finished view tree depth first to collect its visible texts, or force it to a
 * fixed 480 by 800 layout and draw it into a PNG file.
 */
package com.vn.dorroto.screenoff;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Waits for the app's background work, and reads what a window shows: its texts, and a PNG of it. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (background threads answer meanwhile). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of a 20 ms sleep give the 10 s named in the failure message, plus the time
        // spent idling. The condition is checked after each idle and before the sleep, so a
        // condition that is already true still costs one idle.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        fail("condition not reached in 10 s");
    }

    /** Makes the app's device admin (CustomDeviceAdminReceiver) active. */
    public static void grantAdmin() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(app, CustomDeviceAdminReceiver.class));
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Returning here skips the whole subtree, so children of an invisible or gone parent are
        // never collected.
        if (view.getVisibility() != View.VISIBLE) return;
        // Buttons and other TextView subclasses pass this check as well. Empty texts are left out,
        // so the list holds only strings a user could read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void screenshot(View root, File file) throws IOException {
        // EXACTLY specs force the root to 480 by 800 whatever its layout params say; measure, then
        // layout, must both run before draw gives a sized picture.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // The opaque grey shows through wherever the views draw nothing, so transparent areas stay
        // visible in the PNG.
        bitmap.eraseColor(0xFF606060);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so Bitmap.compress ignores the quality value of 100 for this
            // format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
