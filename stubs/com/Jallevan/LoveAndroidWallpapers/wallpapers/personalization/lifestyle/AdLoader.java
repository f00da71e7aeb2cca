/*
 * Stand-in for the ad network, which is not rebuilt here: it serves no ads and leaves the slot
 * empty.
 */
package com.Jallevan.LoveAndroidWallpapers.wallpapers.personalization.lifestyle;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    /**
     * Would fill the ad slot; the slot may be null when the layout has none.
     */
    public static void loadInto(Activity activity, LinearLayout adLayout) {
    }
}
