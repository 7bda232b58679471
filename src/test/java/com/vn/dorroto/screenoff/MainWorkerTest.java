/*
 * Checks two paths that run against the local server. Opening SettingActivity enqueues unique work
 * named MainWorker, and running that work starts ShakeDetectorService. Creating the service
 * fetches the ads network priority, which AdsManager keeps in a static field that priority() reads
 * back by reflection. A later start command must not fetch it again, but the start after that
 * does. The server is started once for the class and stopped after all its tests.
 */
package com.vn.dorroto.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.telladex.adsnetworkmodule.AdsManager;
import com.telladex.adsnetworkmodule.apis.AdsNetworkPriority;

import java.lang.reflect.Field;

import localserver.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The worker keeps the shake service running; a service start refreshes the ads priority. */
@RunWith(RobolectricTestRunner.class)
public class MainWorkerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

    /**
     * Reads the private static networkPriority field. Any reflection failure becomes an
     * AssertionError, so the test fails instead of carrying on with a null.
     */
    private static AdsNetworkPriority priority() {
        try {
            Field field = AdsManager.class.getDeclaredField("networkPriority");
            field.setAccessible(true);
            return (AdsNetworkPriority) field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void settingsEnqueueTheWorkerThatStartsTheService() throws Exception {
        // WorkManager's instance and its database would outlive an earlier test's application.
        Field instance = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Also clears any delegate, so getInstance builds a new instance for this test's
        // application instead of returning a stored one.
        WorkManagerImpl.setDelegate(null);

        Robolectric.buildActivity(SettingActivity.class).setup();
        // Exactly one entry under the unique name is expected after the activity's setup.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("MainWorker").get().size());
        // The worker runs off the main thread, so the test polls until the service start is
        // recorded rather than checking once.
        TestSupport.idleUntil(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(new ComponentName(app, ShakeDetectorService.class),
                shadowOf(app).getNextStartedService().getComponent());
    }

    @Test
    public void serviceStartRefreshesAdsPriorityOnce() throws Exception {
        AdsManager.INSTANCE.setNetworkPriority(null);
        ServiceController<ShakeDetectorService> service = Robolectric.buildService(ShakeDetectorService.class).create();
        TestSupport.idleUntil(() -> priority() != null);
        // These are the values the local server returns by default.
        assertEquals("google,facebook", priority().getPriorityOrder());
        assertEquals(3, priority().getNumberOfActions());

        AdsManager.INSTANCE.setNetworkPriority(null);
        service.startCommand(0, 1); // the start that follows onCreate, which has refreshed already
        // Gives any background refresh triggered by this start command time to finish, so the null
        // check below would see it if it had happened.
        Thread.sleep(1000);
        TestSupport.idleUntil(() -> true);
        assertNull(priority());
        // A further start, with id 2, is expected to fetch the priority again.
        service.startCommand(0, 2);
        TestSupport.idleUntil(() -> priority() != null);
    }
}
