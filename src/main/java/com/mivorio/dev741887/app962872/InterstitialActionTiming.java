/*
 * Int codes returned by getState. The tests show that the action runs once, and that it runs at
 * once when no ad is available.
 */
package com.mivorio.dev741887.app962872;

/**
 * When an interstitial's pending action runs, as InterstitialHelperBase.getState() tells.
 */
public final class InterstitialActionTiming {
    public static final int BEFORE_SHOW = 0;
    public static final int AFTER_SHOW = 1;
    public static final int ON_DISMISS = 2;
    public static final int ON_DISMISS_OR_FAILURE = 3;
}
