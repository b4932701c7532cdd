package android.app.wallpaper;

/**
 * Stand-in for an Android 16 class, for the host only: Robolectric 4.18.1's shadow of
 * WallpaperManager names it in its methods, so without it WallpaperManager cannot load on SDK 35.
 */
public final class WallpaperDescription {
}
