/*
 * Shared test helpers. Each one acts and then idles Robolectric's paused main looper, because
 * posted work such as onPostExecute or dialog setup stays queued until the looper is idled.
 */
package com.mivorio.dev741887.app962872;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** What the tests do as a user would: wait for the screen to settle, pick from a long-press menu. */
final class Screens {

    /** Starts the activity that the launcher's intent for this app names, as the system would. */
    static Activity launch() throws Exception {
        // Resolves the manifest's launcher activity, so the tests follow the manifest rather than
        // a hard-coded class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                .setup().get();
    }

    /**
     * Polls every 20 ms for up to 5 s, idling the looper each round so that background results
     * reach the main thread. One last check after the deadline fails with "timed out".
     */
    static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        assertTrue("timed out", condition.call());
    }

    /** Long-presses the view and returns the context menu dialog that it opened. */
    static AlertDialog longPress(View view) {
        // True only when a long-click listener consumed the press.
        assertTrue(view.performLongClick());
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void choose(AlertDialog menu, int item) {
        // Clicks the menu row by position, then idles so that its handler runs.
        shadowOf(menu.getListView()).performItemClick(item);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
