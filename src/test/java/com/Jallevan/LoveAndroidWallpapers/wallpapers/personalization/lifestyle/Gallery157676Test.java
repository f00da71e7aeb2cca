/*
 * Robolectric tests of the launcher screen. Each test starts the app through AppHost the way the
 * launcher would, then checks a different part: the grid's title, column count and spacing;
 * thumbnail loading and rebinding from the shared cache; the long-press menu; the tap that opens a
 * full-size photo; and the activity class list the screen reports. The @Before method runs before
 * every test, so each test gets a fresh activity and an emptied thumbnail cache.
 */
package com.Jallevan.LoveAndroidWallpapers.wallpapers.personalization.lifestyle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Gallery157676Test {
    private Activity activity;
    private RecyclerView recycler;

    @Before
    public void startFromManifest() throws Exception {
        // AppHost.start clears PhotoSource's static instance, so thumbnails cached by an earlier
        // test cannot satisfy this test's loads.
        activity = AppHost.start();
        recycler = (RecyclerView) activity.findViewById(R.id.recycler);
    }

    @Test
    public void startShowsTitledGridWithSpacingAndAdSlot() {
        assertTrue(activity instanceof Gallery157676);
        assertEquals(activity.getString(R.string.Gallery157676_activity_title), activity.getTitle().toString());
        GridLayoutManager grid = (GridLayoutManager) recycler.getLayoutManager();
        // Robolectric's default screen is 320 x 470 px: 106 px cells, widened to fill 4 columns
        assertEquals(4, grid.getSpanCount());
        Rect offsets = new Rect();
        // Decorated bounds include the item decoration's offsets, while the hit rect below is the
        // bare cell.
        recycler.getDecoratedBoundsWithMargins(recycler.getChildAt(0), offsets);
        Rect cell = new Rect();
        recycler.getChildAt(0).getHitRect(cell);
        float density = activity.getResources().getDisplayMetrics().density;
        // Left inset plus right inset equals twice SpacingItemDecoration's half space. At a
        // density of 1.0 each side is 2 px, and the sum is 4 px = round(4 * 1.0).
        assertEquals(Math.round(4 * density), cell.left - offsets.left + offsets.right - cell.right);
        // The ad slot is present in the layout but holds no views after setup.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void gridShowsEachThumbnailAndRebindsFromCache() throws Exception {
        String[] files = activity.getResources().getStringArray(R.array.Gallery157676_photo_index_files);
        // RecyclerView lays out only visible cells, so one child per file requires the whole index
        // to fit on the default screen.
        assertEquals(files.length, recycler.getChildCount());
        // Polls up to 500 times at 10 ms intervals, idling the main looper each time so finished
        // ThumbnailTasks can deliver.
        AppHost.awaitThumbnails(recycler);
        for (int i = 0; i < files.length; i++) {
            ImageView thumbnail = AppHost.thumbnail(recycler, i);
            Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            assertEquals(96, shown.getWidth());
            // ThumbnailTask clears the tag only after setting the drawable, so a null tag confirms
            // that every load completed.
            assertNull(thumbnail.getTag());
        }

        RecyclerView.Adapter adapter = recycler.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(recycler, 0);
        // Binding a fresh holder to position 2 after loading should hit PhotoSource's cache rather
        // than start a new task.
        adapter.onBindViewHolder(holder, 2);
        ImageView rebound = holder.itemView.findViewById(R.id.thumbnail);
        // assertSame requires the same drawable instance, so a second decode of the asset would
        // fail here.
        assertSame(AppHost.thumbnail(recycler, 2).getDrawable(), rebound.getDrawable());
        assertNull(rebound.getTag());
    }

    @Test
    public void longPressOffersWallpaperAndShareForTheCell() {
        // Builds the menu a long-press on the third cell would produce.
        ContextMenuBuilder menu = AppHost.contextMenu(recycler.getChildAt(2));
        assertEquals(activity.getString(R.string.photo_context_menu_title), menu.getHeaderTitle().toString());
        assertEquals(2, menu.size());
        MenuItem wallpaper = menu.getItem(0);
        MenuItem share = menu.getItem(1);
        assertEquals(1, wallpaper.getGroupId());
        assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle().toString());
        assertEquals(3, share.getGroupId());
        assertEquals(activity.getString(R.string.photo_context_menu_share), share.getTitle().toString());
        assertEquals(2, wallpaper.getItemId());
        // Both items carry item id 2, matching the pressed cell's position, while the group ids 1
        // and 3 tell the two actions apart.
        assertEquals(2, share.getItemId());
    }

    @Test
    public void tapOpensThePhoto() {
        // A tap goes through the cell's click listener, which is expected to start the content
        // screen for position 1.
        recycler.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery157676_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("index_position", -1));

        // Starting the content activity from the captured intent makes it decode the photo at
        // index_position 1.
        Activity content = Robolectric.buildActivity(Gallery157676_Content.class, opened).setup().get();
        ViewGroup root = content.findViewById(android.R.id.content);
        // Gallery157676_Content sets a bare ImageView as its content, so it is the first child of
        // the content root.
        Bitmap shown = ((BitmapDrawable) ((ImageView) root.getChildAt(0)).getDrawable()).getBitmap();
        assertEquals(480, shown.getWidth());
        assertEquals(640, shown.getHeight());
    }

    @Test
    public void activityClassesAreTheAppsActivities() throws Exception {
        String[] classes = ((Gallery157676) activity).getActivityClasses();
        assertArrayEquals(activity.getResources().getStringArray(R.array.activity_000_classes), classes);
        for (String name : classes) {
            // Class.forName throws ClassNotFoundException for any name that doesn't resolve, which
            // fails the test before the subclass check.
            assertTrue(Activity.class.isAssignableFrom(Class.forName(name)));
        }
    }
}
