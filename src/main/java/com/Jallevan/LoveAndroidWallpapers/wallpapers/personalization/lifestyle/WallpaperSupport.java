package com.Jallevan.LoveAndroidWallpapers.wallpapers.personalization.lifestyle;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public final class WallpaperSupport {
    /**
     * Platforms before ECLAIR have no WallpaperManager.
     */
    public static boolean isLegacyDevice() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR;
    }

    /**
     * The system picker is offered only where WallpaperManager is missing.
     */
    public static boolean isChooserAvailable() {
        return isLegacyDevice();
    }

    public static void openChooser(Activity activity) {
        Intent pickIntent = new Intent(Intent.ACTION_SET_WALLPAPER);
        activity.startActivity(Intent.createChooser(pickIntent, activity.getString(R.string.set_as_chooser_title)));
    }
}
