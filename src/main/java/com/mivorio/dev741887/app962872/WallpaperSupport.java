/*
 * Probes which wallpaper routes this device offers, by asking the application's package manager
 * whether an intent resolves.
 */
package com.mivorio.dev741887.app962872;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperSupport {

    /**
     * Whether an activity takes images through ACTION_ATTACH_DATA ("Set as").
     */
    public static boolean isChooserSupported() {
        return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * Whether the system's wallpaper picker can be started.
     */
    public static boolean isAlternativeAvailable() {
        return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    /**
     * Callers check isAlternativeAvailable first, since starting an intent that nothing resolves
     * throws ActivityNotFoundException.
     */
    public static void launchAlternative(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean resolves(Intent intent) {
        return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }
}
