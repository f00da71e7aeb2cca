package com.Jallevan.LoveAndroidWallpapers.wallpapers.personalization.lifestyle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as its host does and waits for what it loads in the background.
 */
final class AppHost {

    /** Launches the manifest's MAIN/LAUNCHER activity, in a process with no thumbnails cached yet. */
    static Activity start() throws ClassNotFoundException {
        ReflectionHelpers.setStaticField(PhotoSource.class, "instance", null);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /** Lets the thumbnail tasks finish and deliver to the main thread. */
    static void awaitThumbnails(RecyclerView recycler) throws InterruptedException {
        for (int tries = 0; tries < 500 && !thumbnailsLoaded(recycler); tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static boolean thumbnailsLoaded(RecyclerView recycler) {
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (thumbnail(recycler, i).getDrawable() == null) return false;
        }
        return true;
    }

    static ImageView thumbnail(RecyclerView recycler, int position) {
        return (ImageView) recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }

    /** The context menu that a long-press builds for a view, as the platform's window does. */
    static ContextMenuBuilder contextMenu(View view) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        return menu;
    }
}
