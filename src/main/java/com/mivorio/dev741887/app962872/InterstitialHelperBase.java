/*
 * The shared base for interstitial ad helpers. A subclass reports whether an ad is available,
 * tries to show it, and returns from getState one InterstitialActionTiming constant. show() uses
 * that constant to decide when the caller's action runs: before the ad, after the ad, when no ad
 * is shown, or later through onAdDismissed or onAdFailed, which the subclass must call. Each of
 * those paths also refreshes the banner ads. The nested receiver fills in static audio fields.
 */
package com.mivorio.dev741887.app962872;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    /**
     * Set by AudioServiceReceiver from a Paused broadcast, but only while awaitingAudioItem is
     * true.
     */
    static AudioItem pendingAudioItem;
    /**
     * A one-shot flag: the receiver clears it after it captures an item.
     */
    static boolean awaitingAudioItem;
    /**
     * Holds the action from the last show call until runPendingAction runs it and sets it back to
     * null. A new show call replaces any action that has not run yet.
     */
    private Runnable pendingAction;
    static Context context;
    static android.support.v4.content.LocalBroadcastManager broadcastManager;
    static AudioServiceReceiver audioReceiver;

    boolean enabled = true;

    protected abstract boolean isLoading();

    protected abstract boolean isLoaded();

    protected abstract boolean tryShow(Activity activity);

    protected abstract boolean isAvailable();

    protected void onPauseActivity(Activity activity) {
    }

    protected void onResumeActivity(Activity activity) {
    }

    protected abstract void load();

    protected abstract int getState();

    protected void onCleanup() {
    }

    public String getPlacementId() {
        return "developer_forgot_about_this_one";
    }

    /**
     * The action runs at most once per call, because runPendingAction clears it. BEFORE_SHOW runs
     * it before availability is checked. AFTER_SHOW, or no ad shown, runs it right away.
     * Otherwise it waits for onAdDismissed or onAdFailed.
     */
    public final boolean show(Activity activity, Runnable onDismissedAction) {
        pendingAction = onDismissedAction;

        // The action runs before availability is checked. If no ad then shows, the second
        // runPendingAction does nothing, but refreshAds is called a second time.
        if (getState() == InterstitialActionTiming.BEFORE_SHOW) {
            runPendingAction();
            AdBanner.refreshAds();
        }

        // tryShow is only called when isAvailable returns true.
        boolean showed = isAvailable() && tryShow(activity);

        if (!showed || getState() == InterstitialActionTiming.AFTER_SHOW) {
            runPendingAction();
            AdBanner.refreshAds();
        }

        // The result reports whether an ad was shown.
        return showed;
    }

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    /**
     * With ON_DISMISS or ON_DISMISS_OR_FAILURE timing, the action waits for this call. Banners are
     * refreshed whatever the timing is.
     */
    final protected void onAdDismissed() {
        if (getState() == InterstitialActionTiming.ON_DISMISS || getState() == InterstitialActionTiming.ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }

        AdBanner.refreshAds();
    }

    /**
     * Only ON_DISMISS_OR_FAILURE runs the action here. With ON_DISMISS, a failure leaves the
     * action waiting until a dismissal or the next show call.
     */
    final protected void onAdFailed() {
        if (getState() == InterstitialActionTiming.ON_DISMISS_OR_FAILURE) {
            runPendingAction();
        }

        AdBanner.refreshAds();
    }

    public static class AudioServiceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();

                if ("".equals(action)) {
                    String commandString = intent.getStringExtra("");
                    // Enum.valueOf throws if the extra is missing or does not name a constant of
                    // AudioPlaybackState.
                    AudioPlayer.AudioPlaybackState command = AudioPlayer.AudioPlaybackState.valueOf(commandString);

                    switch (command) {
                        case Preparing:
                            break;

                        case Playing:
                            break;

                        case Paused:
                            // Only the Paused state does anything: it takes the parcelable extra
                            // as the pending audio item, and then only once for each time
                            // awaitingAudioItem is set.
                            if (awaitingAudioItem) {
                                pendingAudioItem = intent.getParcelableExtra("");
                                awaitingAudioItem = false;
                            }
                            break;

                        case Stopped:
                            break;
                    }
                }
            }
        }
    }
}
