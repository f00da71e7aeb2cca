package com.Jallevan.LoveAndroidWallpapers.wallpapers.personalization.lifestyle;

import android.app.ActivityManager;

public final class DeviceCheck {
    /**
     * True while a monkey test drives the device, so automated runs never change the wallpaper.
     */
    public static boolean isRestricted() {
        return ActivityManager.isUserAMonkey();
    }
}
