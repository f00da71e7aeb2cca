/*
 * Test-host shim, not part of the app: Robolectric 4.18.1's ShadowWallpaperManager names this
 * API 36 class in a method signature, which the SDK 35 jar lacks, so WallpaperManager could not load.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
