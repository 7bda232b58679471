package com.vn.dorroto.screenoff;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

import localserver.LocalServer;

/**
 * The app's start (README's start command runs this): the launcher activity on a fresh install,
 * with the local server standing in for the app's servers. Prints the texts on screen and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStartTest {
    @BeforeClass
    public static void startServer() {
        // Started once for the class, before any activity, so whatever the launcher requests at
        // start is answered by the local server.
        LocalServer.start();
    }

    @Test
    public void freshInstallShowsDeviceAdminDisclosure() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the start posted to the main looper, so the disclosure dialog fragment is
        // added and showing before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();

        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("DeviceAdminDisclosureDialog");
        assertTrue(dialog.getDialog().isShowing());
        // The dialog has its own window, so texts and the screenshot come from its decor view, not
        // from the activity's.
        View window = dialog.getDialog().getWindow().getDecorView();
        List<String> texts = TestSupport.texts(window);
        System.out.println("On screen: " + texts);
        assertTrue(texts.contains("Activate"));
        TestSupport.screenshot(window, new File("target/start.png"));
    }
}
