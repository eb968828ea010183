package android.app.wallpaper;

/**
 * Test-only placeholder for an SDK 36 class. Robolectric 4.18.1's WallpaperManager shadow names
 * it in its method signatures, so on SDK 35, which lacks it, WallpaperManager cannot load at all
 * without it. Nothing here uses it.
 */
public final class WallpaperDescription {
}
