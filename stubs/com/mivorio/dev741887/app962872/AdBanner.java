package com.mivorio.dev741887.app962872;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.mivorio.dev741887.app962872.ads.AdPlacement;

/**
 * Stand-in for the ad service's banners, which are not part of this project: it shows no ad, and
 * the ad slot takes no room.
 */
public final class AdBanner {

    public static void loadBanner(Activity activity, LinearLayout layout, AdPlacement placement) {
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    public static void refreshAds() {
    }
}
