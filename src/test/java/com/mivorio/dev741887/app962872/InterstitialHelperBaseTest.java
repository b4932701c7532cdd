/*
 * Checks InterstitialHelperBase's action timing through Helper, a subclass whose answers the test
 * fixes and whose log records the order of checks, shows and the action. The last test drives the
 * static audio receiver that MivorioApplication registers.
 */
package com.mivorio.dev741887.app962872;

import static com.mivorio.dev741887.app962872.InterstitialActionTiming.AFTER_SHOW;
import static com.mivorio.dev741887.app962872.InterstitialActionTiming.BEFORE_SHOW;
import static com.mivorio.dev741887.app962872.InterstitialActionTiming.ON_DISMISS;
import static com.mivorio.dev741887.app962872.InterstitialActionTiming.ON_DISMISS_OR_FAILURE;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {

    /** An ad service whose timing and ad availability the test chooses. */
    private static final class Helper extends InterstitialHelperBase {
        /**
         * One of the InterstitialActionTiming codes, returned by getState.
         */
        private final int state;
        /**
         * Drives isLoaded, isAvailable and the result of tryShow alike.
         */
        private final boolean available;
        final List<String> log = new ArrayList<>();

        Helper(int state, boolean available) {
            this.state = state;
            this.available = available;
        }

        /**
         * Shows with no activity, which this tryShow never uses; the action only writes to the
         * log.
         */
        boolean show() {
            return show(null, () -> log.add("action"));
        }

        /**
         * A helper that is never loading and a load that does nothing keep any real ad request out
         * of the test.
         */
        @Override protected boolean isLoading() { return false; }
        @Override protected boolean isLoaded() { return available; }
        @Override protected boolean tryShow(Activity activity) { log.add("shown"); return available; }
        @Override protected void load() { }
        @Override protected int getState() { return state; }

        @Override
        protected boolean isAvailable() {
            log.add("available?");
            return available;
        }
    }

    @Test
    public void actionRunsOnceBeforeOrAfterTheShowAndAtOnceWithoutAnAd() {
        // BEFORE_SHOW runs the action ahead of the availability check; with no ad, show returns
        // false.
        Helper before = new Helper(BEFORE_SHOW, false);
        assertFalse(before.show());
        assertEquals(asList("action", "available?"), before.log);

        // AFTER_SHOW with an ad runs the action only after tryShow has succeeded.
        Helper after = new Helper(AFTER_SHOW, true);
        assertTrue(after.show());
        assertEquals(asList("available?", "shown", "action"), after.log);

        // With no ad, ON_DISMISS does not wait for a dismissal that never comes: the action runs
        // right after the check.
        Helper noAd = new Helper(ON_DISMISS, false);
        assertFalse(noAd.show());
        assertEquals(asList("available?", "action"), noAd.log);
    }

    @Test
    public void dismissalRunsTheWaitingActionAndOnlyOrFailureRunsItOnFailure() {
        Helper onDismiss = new Helper(ON_DISMISS, true);
        onDismiss.show();
        // ON_DISMISS ignores a failure. The first dismissal runs the action, and the second finds
        // nothing waiting.
        onDismiss.onAdFailed();
        assertEquals(asList("available?", "shown"), onDismiss.log);
        onDismiss.onAdDismissed();
        onDismiss.onAdDismissed();
        assertEquals(asList("available?", "shown", "action"), onDismiss.log);

        Helper orFailure = new Helper(ON_DISMISS_OR_FAILURE, true);
        orFailure.show();
        assertEquals(asList("available?", "shown"), orFailure.log);
        // ON_DISMISS_OR_FAILURE runs the action on the failure, so the later dismissal adds
        // nothing.
        orFailure.onAdFailed();
        orFailure.onAdDismissed();
        assertEquals(asList("available?", "shown", "action"), orFailure.log);
    }

    @Test
    public void pausedCommandTakesTheAudioItemOnceWhileAwaited() {
        AudioItem item = new AudioItem();
        // The receiver reads and writes these static fields, so the test sets them directly.
        InterstitialHelperBase.pendingAudioItem = item;
        InterstitialHelperBase.awaitingAudioItem = true;
        // sendBroadcastSync delivers on this thread before it returns; a Playing command leaves
        // both fields alone.
        InterstitialHelperBase.broadcastManager.sendBroadcastSync(new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.awaitingAudioItem);
        assertSame(item, InterstitialHelperBase.pendingAudioItem);

        InterstitialHelperBase.broadcastManager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
        // A Paused command while an item is awaited ends the wait and replaces pendingAudioItem.
        assertFalse(InterstitialHelperBase.awaitingAudioItem);
        // The command string stands where the item is read: the intent holds no AudioItem.
        assertNull(InterstitialHelperBase.pendingAudioItem);

        InterstitialHelperBase.pendingAudioItem = item;
        // Once no item is awaited, Paused leaves the item untouched.
        InterstitialHelperBase.broadcastManager.sendBroadcastSync(new Intent("").putExtra("", "Paused"));
        assertSame(item, InterstitialHelperBase.pendingAudioItem);

        try {
            // A command that names no AudioPlaybackState throws IllegalArgumentException out of
            // the synchronous send.
            InterstitialHelperBase.broadcastManager.sendBroadcastSync(new Intent("").putExtra("", "Resumed"));
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }
}
