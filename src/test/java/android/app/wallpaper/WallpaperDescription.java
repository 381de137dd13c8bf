package android.app.wallpaper;

/**
 * A class of a later SDK that Robolectric's WallpaperManager shadow names; test class path only.
 */
public final class WallpaperDescription {
}
