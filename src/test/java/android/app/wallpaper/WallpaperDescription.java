package android.app.wallpaper;

/**
 * Stand-in for an Android 16 (SDK 36) class that Robolectric 4.18.1's ShadowWallpaperManager names in its
 * fields, but that the SDK 35 android-all jar lacks: without it WallpaperManager cannot be loaded under
 * Robolectric (NoClassDefFoundError), which the widgets' wallpaper check meets. Test class path only.
 */
public final class WallpaperDescription {
}
