/*
 * Tests the share action end to end. Choosing Share from a cell's context menu must start a
 * chooser that wraps an ACTION_SEND intent whose stream Uri points into FileAssetProvider.
 * Resolved through the ContentResolver, that Uri must report the JPEG type and serve exactly the
 * asset's bytes. A second test checks that a Uri naming no asset raises FileNotFoundException.
 */
package com.Jallevan.LoveAndroidWallpapers.wallpapers.personalization.lifestyle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileNotFoundException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The trailing slash makes an appended asset path become the Uri's path with a leading "/",
     * which FileAssetProvider strips off to get the asset name back.
     */
    private static final String PROVIDER = "content://" + Gallery157676.class.getPackage().getName() + ".provider.FileAssetProvider/";
    private Activity activity;

    @Before
    public void startFromManifest() throws Exception {
        activity = AppHost.start();
    }

    @Test
    public void shareOffersTheAssetAndTheProviderServesItsBytes() throws Exception {
        RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // Item 1 of a cell's context menu is Share; item 0 is the wallpaper action.
        MenuItem share = AppHost.contextMenu(recycler.getChildAt(1)).getItem(1);
        activity.onContextItemSelected(share);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        String asset = Gallery157676.FILE_PATH + "photo_2.jpg";
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // Cell 1 is expected to share the file named photo_2.jpg.
        assertEquals(Uri.parse(PROVIDER + asset), stream);

        ContentResolver resolver = activity.getContentResolver();
        // The resolver routes to FileAssetProvider.getType, which derives the type from the ".jpg"
        // extension.
        assertEquals("image/jpeg", resolver.getType(stream));
        // openInputStream reaches FileAssetProvider.openAssetFile, so equal bytes show the
        // provider opens the same asset the app reads directly.
        try (InputStream served = resolver.openInputStream(stream); InputStream expected = activity.getAssets().open(asset)) {
            assertArrayEquals(expected.readAllBytes(), served.readAllBytes());
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void aUriNamingNoAssetIsNotFound() throws Exception {
        // openFd fails for the absent asset, and the provider turns that failure into the
        // FileNotFoundException this test expects.
        activity.getContentResolver().openInputStream(Uri.parse(PROVIDER + Gallery157676.FILE_PATH + "missing.jpg"));
    }
}
