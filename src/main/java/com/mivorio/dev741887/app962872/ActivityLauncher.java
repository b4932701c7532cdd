/*
 * Routes activity starts through the application's shared interstitial helper.
 */
package com.mivorio.dev741887.app962872;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {

    /**
     * Starts the intent through the app's interstitial helper, which may show an ad first.
     */
    public static void launch(final Activity activity, final Intent intent) {
        MivorioApplication.getInstance().interstitialHelper.show(activity, new Runnable() {
            @Override
            public void run() {
                // Runs when the helper's timing allows: before or after the ad, on its dismissal,
                // or at once without an ad.
                activity.startActivity(intent);
            }
        });
    }
}
