package com.Jallevan.LoveAndroidWallpapers.wallpapers.personalization.lifestyle;

import android.content.Context;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: sets the content, the title and, where enabled, the ads.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    public abstract String[] getActivityClasses();

    protected abstract String getTitleText();

    protected abstract String getActivityTitle();

    protected abstract boolean shouldShowAds();

    protected abstract boolean checkAdsConfig();

    protected abstract void setContentLayout();

    public void loadAds() {
    }

    protected void setUpContentView() {
        setContentLayout();
        setTitle(getActivityTitle());
        if (shouldShowAds() && checkAdsConfig()) {
            loadAds();
        }
    }

    /**
     * Reads the app's boolean settings from its default shared preferences.
     */
    public static class AppSettings {
        public boolean isEnabled(Context context, String key) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
        }
    }
}
