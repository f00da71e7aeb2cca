package com.Jallevan.LoveAndroidWallpapers.wallpapers.personalization.lifestyle;

import android.content.Context;
import android.content.res.Configuration;

public final class ScreenInfo {
    /**
     * The screen size class of the configuration, one of Configuration.SCREENLAYOUT_SIZE_*.
     */
    public static int getScreenTier(Context context) {
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }
}
