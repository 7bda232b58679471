/*
 * Robolectric tests of the native ad on the settings screen. Each builds SettingActivity, idles
 * the main looper and finds the MyNativeAdView by walking the view tree. They check the fetched
 * ad's texts, rating and icon span, and that the ad is saved under PREF_AD_NATIVE. They also check
 * that a saved ad shows with the server stopped, and that the view stays gone when the server has
 * no ad for this app or does not answer.
 */
package com.telladex.adsnetworkmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.telladex.adsnetworkmodule.views.MyNativeAdView;
import com.telladex.adsnetworkmodule.views.VerticalImageSpan;
import com.vn.dorroto.lib.self.utils.SavedStore;
import com.vn.dorroto.screenoff.SettingActivity;
import com.vn.dorroto.screenoff.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import localserver.LocalServer;

/** The native ad view of the settings screen, fetched or cached, opening the store page. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Throwable> crashes = new ArrayList<>();

    @Before
    public void setUp() {
        LocalServer.start();
        // the ad request runs at once, so its answer is in once the main looper is idle
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // RxJava errors with no observer to take them are collected here instead of being thrown,
        // and the last test asserts there are none.
        RxJavaPlugins.setErrorHandler(crashes::add);
    }

    @After
    public void tearDown() {
        // Puts back RxJava's default schedulers and error handler, and starts the server as setUp
        // does, for the next test.
        RxJavaPlugins.reset();
        LocalServer.start();
    }

    private MyNativeAdView startSettings() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The activity's content root is searched depth first, and the first MyNativeAdView found
        // is returned, or null.
        return find(activity.findViewById(android.R.id.content));
    }

    private static MyNativeAdView find(View view) {
        if (view instanceof MyNativeAdView) return (MyNativeAdView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MyNativeAdView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private void assertOpensStore(View view) {
        shadowOf(app).clearNextStartedActivities(); // the permission request or an interstitial
        view.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store intent names the package of the ad that was shown.
        assertEquals("market://details?id=com.example.notes", intent.getDataString());
    }

    @Test
    public void fetchesShowsAndCachesAdThatOpensStore() {
        MyNativeAdView view = startSettings();
        assertEquals(View.VISIBLE, view.getVisibility());
        // "(1200 )" is the ad's rating count followed by the space that the icon span covers.
        assertTrue(TestSupport.texts(view).containsAll(Arrays.asList(
                "Pocket Notes", "Write quick notes and checklists.", "(1200 )")));
        assertEquals(4.5f, ((RatingBar) view.findViewById(R.id.rbRating)).getRating(), 0.01f);
        Spanned count = (Spanned) ((TextView) view.findViewById(R.id.tvRatingCount)).getText();
        VerticalImageSpan[] spans = count.getSpans(0, count.length(), VerticalImageSpan.class);
        assertEquals(1, spans.length);
        // Index 5 of "(1200 )" is the space before the closing bracket, where the icon is drawn.
        assertEquals(5, count.getSpanStart(spans[0]));
        // The fetched ad is saved under PREF_AD_NATIVE, which is what lets the cached-ad test work
        // without the server.
        assertTrue(SavedStore.getString("PREF_AD_NATIVE", "").contains("com.example.notes"));
        assertOpensStore(view.findViewById(R.id.tvInstall));
        // Both the install button and the whole view must open the same store page.
        assertOpensStore(view);
    }

    @Test
    public void cachedAdShownWithoutServer() {
        // Only name, package and rating count are given, so the view must cope without the other
        // fields.
        SavedStore.saveString("PREF_AD_NATIVE", "{\"appName\":\"Cached\",\"appPackage\":\"com.example.notes\",\"appRateCount\":7}");
        // With the server stopped, the request fails, so whatever shows must come from the saved
        // string.
        LocalServer.stop();
        MyNativeAdView view = startSettings();
        assertEquals(View.VISIBLE, view.getVisibility());
        assertTrue(TestSupport.texts(view).contains("Cached"));
    }

    @Test
    public void noAdOrNoServerLeavesViewGone() throws Exception {
        // The only entry is requested by another app, so the server has no ad for this one.
        Files.write(new File(tmp.getRoot(), "ads_native.json").toPath(),
                "[{\"appRequesting\":\"com.example.other\",\"appName\":\"Other\"}]".getBytes());
        LocalServer.start(tmp.getRoot());
        assertEquals(View.GONE, startSettings().getVisibility());
        LocalServer.stop();
        // The same check with no server at all.
        assertEquals(View.GONE, startSettings().getVisibility());
        // Neither case leaves an ad saved.
        assertEquals("", SavedStore.getString("PREF_AD_NATIVE", ""));
        // Failed or empty requests must be handled by their observers, without reaching RxJava's
        // global error handler.
        assertEquals(new ArrayList<>(), crashes);
    }
}
