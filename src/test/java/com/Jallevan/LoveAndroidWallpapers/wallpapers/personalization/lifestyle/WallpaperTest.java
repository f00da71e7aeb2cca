/*
 * Tests the set-as-wallpaper action. With storage permission granted, choosing it copies the photo
 * into a folder under the public Pictures directory, reports the file to the media scanner,
 * inserts it into MediaStore and starts a chooser for an ACTION_ATTACH_DATA intent. Without the
 * permission, it requests it under code 2, or first shows a rationale dialog, and the permission
 * result decides whether the copy happens. When no activity can be started, the wallpaper is set
 * directly through WallpaperManager and a toast follows the system's change broadcast.
 */
package com.Jallevan.LoveAndroidWallpapers.wallpapers.personalization.lifestyle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application application = RuntimeEnvironment.getApplication();
    private Gallery157676 activity;
    private RecyclerView recycler;
    private File saveDir;

    @Before
    public void startFromManifest() throws Exception {
        activity = (Gallery157676) AppHost.start();
        recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // The folder every saved copy is expected in; tests check it for the copied files and,
        // when nothing should be saved, for its absence.
        saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Love Android Wallpapers");
    }

    private void chooseWallpaper(int position) {
        MenuItem wallpaper = AppHost.contextMenu(recycler.getChildAt(position)).getItem(0);
        // The handler must report the item as consumed by returning true.
        assertTrue(activity.onContextItemSelected(wallpaper));
    }

    private byte[] photo(int position) throws Exception {
        // Full-size photos, not the index thumbnails, are the reference bytes for the saved
        // copies.
        String[] photos = activity.getResources().getStringArray(R.array.Gallery157676_photo_files);
        try (InputStream in = activity.getAssets().open(Gallery157676.FILE_PATH + photos[position])) {
            return in.readAllBytes();
        }
    }

    @Test
    public void setAsWallpaperCopiesEachPhotoAndOffersTheSetAsChooser() throws Exception {
        // Granting up front lets each choice save immediately instead of requesting the
        // permission.
        shadowOf(application).grantPermissions(PERMISSION);
        chooseWallpaper(0);
        chooseWallpaper(1);

        File first = new File(saveDir, "wallpaper.jpg");
        // A second save gets a new name, wallpaper1.jpg, instead of overwriting the first copy.
        File second = new File(saveDir, "wallpaper1.jpg");
        assertArrayEquals(photo(0), Files.readAllBytes(first.toPath()));
        assertArrayEquals(photo(1), Files.readAllBytes(second.toPath()));
        List<Intent> broadcasts = shadowOf(application).getBroadcastIntents();
        // Scan broadcasts are expected in save order, one per copied file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(0).getAction());
        assertEquals(first.getPath(), broadcasts.get(0).getData().getPath());
        assertEquals(second.getPath(), broadcasts.get(1).getData().getPath());

        List<ShadowContentResolver.InsertStatement> rows = shadowOf(activity.getContentResolver()).getInsertStatements();
        // Each copy is registered as a MediaStore image row whose DATA column holds the saved
        // file's path.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(0).getUri());
        assertEquals(first.getPath(), rows.get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertEquals(second.getPath(), rows.get(1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        for (int i = 0; i < 2; i++) {
            // Each choice starts a chooser, and its EXTRA_INTENT carries the set-as request for
            // that copy.
            Intent setAs = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
            assertEquals("image/*", setAs.getType());
            // The data Uri shares MediaStore's authority, pointing at the inserted row rather than
            // the file path.
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getAuthority(), setAs.getData().getAuthority());
            int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            // Masking checks only that both grant flags are set, whatever other flags the intent
            // carries.
            assertEquals(grants, setAs.getFlags() & grants);
        }
    }

    @Test
    public void permissionIsAskedForAndItsResultDecides() {
        // Without a grant, the choice requests the permission under code 2 and saves nothing.
        chooseWallpaper(0);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{PERMISSION}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(saveDir.exists());
        // Clearing started activities ensures the later null check sees only what the permission
        // results start.
        shadowOf(activity).clearNextStartedActivities();

        activity.onRequestPermissionsResult(2, new String[]{PERMISSION}, new int[]{PackageManager.PERMISSION_DENIED});
        // An empty result, as the platform delivers when the request is interrupted, must be
        // ignored like a denial.
        activity.onRequestPermissionsResult(2, new String[0], new int[0]);
        assertFalse(saveDir.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(application).grantPermissions(PERMISSION);
        // Only a granted result for code 2 completes the pending save and starts the chooser.
        activity.onRequestPermissionsResult(2, new String[]{PERMISSION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(new File(saveDir, "wallpaper.jpg").exists());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void rationaleDialogAsksOnItsPositiveButton() {
        // With a rationale due, the choice shows an explanatory dialog instead of requesting the
        // permission at once.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        chooseWallpaper(0);
        assertNull(shadowOf(activity).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.file_save_permission_request), message.getText().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's click is handled through a message on the main thread, so the looper is
        // idled before checking for the request.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutSetAsAppTheWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        shadowOf(application).grantPermissions(PERMISSION);
        // With activity checking on, starting an intent that no installed activity resolves
        // throws, which forces the direct-set path.
        shadowOf(application).checkActivities(true);
        chooseWallpaper(2);

        WallpaperManager wallpaperManager = WallpaperManager.getInstance(application);
        assertEquals(360, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        // Setting the wallpaper alone shows no toast; the toast waits for the change broadcast.
        assertEquals(0, ShadowToast.shownToastCount());
        // The platform announces the change; only the first announcement is this activity's
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Receivers run on the main looper, so it is idled before counting toasts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
