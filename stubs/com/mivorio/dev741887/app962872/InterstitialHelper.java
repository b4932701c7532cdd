package com.mivorio.dev741887.app962872;

import android.app.Activity;

/**
 * Stand-in for the ad service's interstitials, which are not part of this project: it never has
 * an ad, so show() runs the pending action at once.
 */
public class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected boolean isLoading() {
        return false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean tryShow(Activity activity) {
        return false;
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected void load() {
    }

    @Override
    protected int getState() {
        return InterstitialActionTiming.ON_DISMISS;
    }
}
