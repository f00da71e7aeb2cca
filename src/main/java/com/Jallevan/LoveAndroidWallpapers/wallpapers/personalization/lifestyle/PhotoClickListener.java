/*
 * Callback that receives the int position of a clicked photo.
 */
package com.Jallevan.LoveAndroidWallpapers.wallpapers.personalization.lifestyle;

public interface PhotoClickListener {
    void onPhotoClicked(int position);
}
