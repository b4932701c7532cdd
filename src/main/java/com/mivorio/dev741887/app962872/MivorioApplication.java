/*
 * Builds the app-wide singletons at process start. It also fills InterstitialHelperBase's static
 * context, broadcast manager and audio receiver, which the helper and its tests share, and
 * registers the receiver with the local broadcast manager.
 */
package com.mivorio.dev741887.app962872;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    ImageCache imageCache;
    InterstitialHelperBase interstitialHelper;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so that anything built after this line can reach the application through
        // getInstance; before onCreate, getInstance returns null.
        instance = this;
        imageCache = new ImageCache();
        interstitialHelper = new InterstitialHelper();

        InterstitialHelperBase.context = this;
        InterstitialHelperBase.broadcastManager = LocalBroadcastManager.getInstance(this);
        InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.broadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
    }
}
