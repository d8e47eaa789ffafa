package android.app.wallpaper;

/**
 * Placeholder for an SDK 36 class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * signatures: SDK 35's android-all lacks it, and WallpaperManager cannot load without it.
 */
public final class WallpaperDescription {
}
