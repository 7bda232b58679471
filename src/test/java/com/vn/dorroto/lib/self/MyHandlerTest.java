/*
 * Checks that MyHandler.postDelayedOnMain runs a Kotlin callback on the main thread exactly when
 * its delay ends and that clearAll drops a pending post. It also checks that AdsUtils.postDelay
 * queues on the main looper independently of any MyHandler.
 */
package com.vn.dorroto.lib.self;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.telladex.adsnetworkmodule.utils.AdsUtils;
import com.vn.dorroto.lib.self.utils.MyHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Delayed posts meant for the main thread: MyHandler.postDelayedOnMain and AdsUtils.postDelay. */
@RunWith(RobolectricTestRunner.class)
public class MyHandlerTest {
    @Test
    public void delayedMainPostsRunOnMainAfterTheirDelayUnlessCleared() {
        List<Thread> ran = new CopyOnWriteArrayList<>();
        Thread main = Looper.getMainLooper().getThread();
        Function0<Unit> record = () -> { ran.add(Thread.currentThread()); return Unit.INSTANCE; };
        MyHandler handler = new MyHandler();

        handler.postDelayedOnMain(record, 300);
        // At 299 ms nothing has run yet. The extra 1 ms reaches the 300 ms delay, and the callback
        // records the main thread.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList(main), ran);

        handler.postDelayedOnMain(record, 300);
        // clearAll cancels the second MyHandler post, so after 300 ms only the AdsUtils post adds
        // a second main-thread entry.
        handler.clearAll();
        AdsUtils.INSTANCE.postDelay(record, 300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(Arrays.asList(main, main), ran);
    }
}
