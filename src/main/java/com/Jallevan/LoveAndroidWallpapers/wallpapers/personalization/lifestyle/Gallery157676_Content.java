/*
 * Shows one gallery photo full size. The index_position extra picks a file name from the
 * Gallery157676_photo_files array, the matching asset under Gallery157676.FILE_PATH is decoded
 * into a plain ImageView, and that view becomes the whole screen.
 */
package com.Jallevan.LoveAndroidWallpapers.wallpapers.personalization.lifestyle;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one photo of the gallery full size, chosen by the "index_position" extra.
 */
public class Gallery157676_Content extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to 0, the first photo; an index past the end of the array
        // throws ArrayIndexOutOfBoundsException.
        int position = getIntent().getIntExtra("index_position", 0);
        String[] photoFiles = getResources().getStringArray(R.array.Gallery157676_photo_files);
        ImageView photoView = new ImageView(this);
        try (InputStream in = getAssets().open(Gallery157676.FILE_PATH + photoFiles[position])) {
            photoView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException ioEx) {
            // On a read failure the view keeps no bitmap but is still set as the content, so the
            // screen shows empty.
            ioEx.printStackTrace();
        }
        setContentView(photoView);
    }
}
