/*
 * Reads the wallpaper_disabled flag from resources on each call, which needs the application
 * already created.
 */
package com.mivorio.dev741887.app962872;

public final class FeatureFlags {

    public static boolean isWallpaperDisabled() {
        return MivorioApplication.getInstance().getResources().getBoolean(R.bool.wallpaper_disabled);
    }
}
