/*
 * Prints what the launcher screen shows. It first prints the activity's class name and title.
 * After the background thumbnail loads settle, it prints one line per grid cell with its asset
 * path and decoded size, or "(not loaded)" if the cell still has no drawable.
 */
package com.Jallevan.LoveAndroidWallpapers.wallpapers.personalization.lifestyle;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start command: mvn -B -q test -Dtest=StartApp (not part of the default test run).
 * Launches the launcher activity and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity activity = AppHost.start();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + ", title \"" + activity.getTitle() + "\"");
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // AppHost stops waiting after 500 polls of 10 ms, so a slow or failed load is printed as
        // "(not loaded)" rather than blocking the run.
        AppHost.awaitThumbnails(recycler);
        String[] files = activity.getResources().getStringArray(R.array.Gallery157676_photo_index_files);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            ImageView thumbnail = AppHost.thumbnail(recycler, i);
            BitmapDrawable shown = (BitmapDrawable) thumbnail.getDrawable();
            // Cell i is paired with index file i, which assumes the grid shows the files in array
            // order.
            System.out.println("Cell " + i + ": " + Gallery157676.FILE_PATH + files[i] + (shown == null ? " (not loaded)"
                    : " shown " + shown.getBitmap().getWidth() + "x" + shown.getBitmap().getHeight()));
        }
    }
}
