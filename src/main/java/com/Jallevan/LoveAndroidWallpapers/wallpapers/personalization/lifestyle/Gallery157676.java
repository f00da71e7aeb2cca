/*
 * Shows a grid of photo thumbnails taken from the app's assets and lets the user open a photo,
 * share it, or set it as wallpaper from a long-press context menu. onCreate sizes square
 * thumbnails from the display, wires a grid RecyclerView to ThumbnailAdapter and registers a
 * receiver for wallpaper-changed broadcasts. Each context menu item carries the adapter position
 * as its item id and the action as its group id. onContextItemSelected decodes these, and for
 * wallpaper it first obtains storage permission, parking the position in pendingItemId for
 * onRequestPermissionsResult. applyWallpaper copies the asset into public Pictures storage, then
 * hands a MediaStore Uri to a "Set as" chooser or writes the wallpaper directly.
 */
package com.Jallevan.LoveAndroidWallpapers.wallpapers.personalization.lifestyle;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery157676 extends AndromoActivity implements PhotoClickListener {
    /**
     * Asset folder prefix shared by getPhotoPath and the adapter. The adapter lists names from the
     * photo_index_files array, but clicks and menu actions resolve positions through the
     * photo_files array, so the two arrays must line up entry for entry.
     */
    static final String FILE_PATH = "Gallery157676/gallery_819492_656757_157676/";

    // Context menu options: sharing and setting as wallpaper
    private static boolean shareEnabled = true;
    /**
     * Evaluated once when the class loads. It gates the wallpaper menu item, whether holders
     * register a context menu listener at all, and applyWallpaper itself.
     */
    private static boolean wallpaperEnabled = !DeviceCheck.isRestricted();

    // Application settings helper
    private static AndromoActivity.AppSettings helper = new AndromoActivity.AppSettings();
    /**
     * Adapter position of the photo awaiting wallpaper, kept across the asynchronous permission
     * request so the result callback can finish the action.
     */
    private int pendingItemId;
    ThumbnailAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * Set only on the paths that call WallpaperManager.setStream directly. WallpaperChangeReceiver
     * reads and clears it, so the success toast appears only for wallpapers this activity set
     * itself.
     */
    private boolean wallpaperSetInProgress = false;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it listens for the whole life of
     * the activity instance.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangeReceiver();
    /**
     * Set to 2 before any permission request; onRequestPermissionsResult matches that value in its
     * case 2.
     */
    int permissionRequestCode;
    /**
     * 1 selects a grid with spacing decoration; any other value falls to a single-column
     * LinearLayoutManager.
     */
    private int layoutMode = 1;
    /**
     * -1 marks "not yet measured"; onCreate fills it in once.
     */
    int screenTier = -1;
    private int itemSize = 0;
    private int spanCount = 0;

    /**
     * Maps an adapter position to an asset path by appending the photo_files entry to FILE_PATH.
     * An empty entry yields "", which every caller checks before touching assets. A position
     * outside the array throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int position) {
        // Look up photo path by array position
        String[] photoFiles = getResources().getStringArray(R.array.Gallery157676_photo_files);
        String photo = photoFiles[position];
        String path = "";
        if (photo != "") {
            path = FILE_PATH + photo;
        }

        return path;
    }

    private Uri copyAssetToGallery(int itemId, boolean wallpaper) {
        String assetPath = getPhotoPath(itemId);
        Uri dest = null;
        if (assetPath != "") {
            AssetFileDescriptor assetReader = null;
            // The asset path is relative, so the last path segment of the parsed Uri is just the
            // file name.
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String assetName = assetUri.getLastPathSegment();
                // The extension keeps its leading dot, e.g. ".jpg", so it can be appended straight
                // to a base name.
                String assetExt = assetName.substring(assetName.lastIndexOf("."));
                if (wallpaper) {
                    if (assetName != null && !"".equals(assetName)) {
                        assetExt = assetName.substring(assetName.lastIndexOf("."));
                        assetName = "wallpaper";
                    } else {
                        assetName = "wallpaper";
                        assetExt = ".jpg";
                    }
                } else {
                    if (assetName == null || "".equals(assetName)) {
                        assetName = "image";
                        assetExt = ".jpg";
                    }
                }

                File saveDir = null;
                // getExternalStoragePublicDirectory exists only from API 8. Older builds compose
                // the same Pictures subfolder by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    saveDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Love Android Wallpapers");
                } else {
                    saveDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Love Android Wallpapers");
                }
                // The result of mkdirs is not checked. If the folder is missing, opening the
                // output file throws an IOException, which the catch below turns into a null
                // result.
                if (!saveDir.exists()) saveDir.mkdirs();
                String savePath = saveDir.getAbsolutePath();
                if (savePath != null) {
                    savePath = uniqueFileUri(savePath, assetName, assetExt);
                }

                // dest is set before the copy runs and cleared when the copy fails, so a null result
                // tells the caller that nothing was saved.
                if (savePath != null) dest = Uri.parse(savePath);
                File copyFile = null;
                if (dest != null) copyFile = new File(dest.getPath());
                if (copyFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package; a
                        // compressed asset throws an IOException here and the method returns null.
                        assetReader = getResources().getAssets().openFd(assetPath);
                        copyAsset(assetReader, copyFile);
                        // The scan broadcast lets gallery apps and MediaStore see the new file.
                        // Scanning runs asynchronously, which is why applyWallpaper may still have
                        // to insert the MediaStore row itself.
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dest);
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException ioEx) {
                        ioEx.printStackTrace();
                        dest = null;
                    }
                }
            }
        }

        return dest;
    }

    private static String uniqueFileUri(String dirPath, String fileName, String fileExt) {
        int addend = 0;
        String filePath = fileName + fileExt;
        File nextFile = new File(dirPath, filePath);

        while (nextFile.exists()) {
            addend += 1;
            filePath = fileName + addend + fileExt;
            nextFile = new File(dirPath, filePath);
        }
        return "file://" + dirPath + File.separator + filePath;
    }

    /**
     * Copies the asset in 8 KB chunks through buffered streams. Any IOException is printed and
     * rethrown, so copyAssetToGallery can clear its result. The finally block closes whatever
     * streams were opened when the copy fails part way.
     */
    private static void copyAsset(AssetFileDescriptor assetFile, File destFile) throws IOException {
        InputStream assetReader = null;
        OutputStream copyWriter = null;
        try {
            byte[] data = new byte[8192];
            // createInputStream reads only this asset's byte range from the descriptor, not the
            // whole package file.
            assetReader = new BufferedInputStream(assetFile.createInputStream());
            copyWriter = new BufferedOutputStream(new FileOutputStream(destFile));

            int len;
            while ((len = assetReader.read(data)) != -1) {
                copyWriter.write(data, 0, len);
            }

            assetReader.close();
            copyWriter.close();

        } catch (IOException ioEx) {
            ioEx.printStackTrace();
            throw ioEx;
        } finally {
            try {
                if (assetReader != null) assetReader.close();
                if (copyWriter != null) copyWriter.close();
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
                throw ioEx;
            }
        }
    }

    /**
     * Takes one of two routes. From API 9, or on devices WallpaperSupport marks as legacy, it
     * copies the asset to shared storage and offers an ACTION_ATTACH_DATA ("Set as") chooser on a
     * MediaStore Uri. If no activity can handle that chooser, it tries WallpaperSupport's chooser
     * or writes the asset to WallpaperManager. Otherwise it writes the asset to WallpaperManager
     * straight away.
     */
    private void applyWallpaper(int itemId) {
        if (!wallpaperEnabled) return;
        @Nullable InputStream wallpaperStream = null;
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                || (WallpaperSupport.isLegacyDevice())) {
            if (wallpaperEnabled) {
                String assetPath = getPhotoPath(itemId);
                if (assetPath != "") {
                    // Assets cannot be read by other apps, so a real file in shared storage is
                    // made first; its MediaStore Uri is what the chooser passes on.
                    Uri imageUri = copyAssetToGallery(itemId, true);
                    if (imageUri == null) {
                        Toast.makeText(
                                this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                    File targetFile = new File(imageUri.getPath());
                    String targetPath = targetFile.getAbsolutePath();

                    ContentResolver resolver = getContentResolver();
                    // Looks up the MediaStore row whose DATA column equals the copied file's
                    // absolute path. For example, a row with _ID 42 becomes EXTERNAL_CONTENT_URI
                    // with "/42" appended. If the scanner has not indexed the file yet, the else
                    // branch inserts the row so a content Uri still exists.
                    Cursor cursor = resolver.query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ",
                            new String[]{targetPath},
                            null);
                    Uri pathUri = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        pathUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (targetFile != null && targetFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, targetPath);
                        pathUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    // Closed on every path once the id is read or the insert has run.
                    if (cursor != null) cursor.close();
                    if (pathUri != null) {
                        // Set up a pick intent
                        Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA)
                                .setDataAndType(pathUri, "image/*")
                                .putExtra("mimeType", "image/*");
                        // Lets whichever app the user picks read (and write) the content Uri,
                        // which it could not open otherwise.
                        setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                        Intent chooserIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                        // Required for starting the chooser as a new task; without it, the launch
                        // goes into this activity's task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException exc) {
                            if (WallpaperSupport.isChooserAvailable()) {
                                WallpaperSupport.openChooser(this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        try {
                                            // Set before setStream so that the
                                            // ACTION_WALLPAPER_CHANGED broadcast that follows
                                            // finds the flag and shows the success toast. The
                                            // catch clears it again, so a failed attempt leaves no
                                            // pending toast.
                                            wallpaperSetInProgress = true;
                                            // This fallback streams the original asset, not the
                                            // file copied to storage above.
                                            wallpaperStream = getResources().getAssets().open(assetPath);

                                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                            wallpaperManager.setStream(wallpaperStream);
                                        } catch (IOException wallpaperError) {
                                            wallpaperSetInProgress = false;
                                            Toast.makeText(
                                                    this,
                                                    R.string.failed_to_set_wallpaper,
                                                    Toast.LENGTH_LONG)
                                                    .show();
                                        } finally {
                                            try {
                                                if (wallpaperStream != null) wallpaperStream.close();
                                            } catch (IOException closeError) {
                                                closeError.printStackTrace();
                                            }
                                        }
                                    }
                                } catch (NullPointerException npe) {
                                    // Nothing more to try
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Older platforms: set the wallpaper straight from the asset
            String assetPath = getPhotoPath(itemId);
            if (assetPath != "") {
                try {
                    // Same flag handshake with WallpaperChangeReceiver as the fallback in the
                    // branch above.
                    wallpaperSetInProgress = true;
                    wallpaperStream = getResources().getAssets().open(assetPath);
                    WallpaperManager.getInstance(this).setStream(wallpaperStream);
                } catch (IOException wallpaperError) {
                    wallpaperSetInProgress = false;
                    Toast.makeText(
                            this,
                            R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG)
                            .show();
                } finally {
                    try {
                        if (wallpaperStream != null) wallpaperStream.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final String[] getActivityClasses() {
        // Class names listed in the activity_000_classes string resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getTitleText() {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery157676_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return false;
    }

    /**
     * Called when a photo is clicked in the thumbnail grid.
     *
     * @param position The position of the item in the data set.
     */
    @Override
    public final void onPhotoClicked(int position) {
        try {
            // The target class is resolved by name at runtime; if it cannot be found, the click
            // does nothing.
            Class<?> activityClass = Class.forName("com.Jallevan.LoveAndroidWallpapers.wallpapers.personalization.lifestyle.Gallery157676_Content");
            Intent intent = new Intent(this, activityClass);
            // If that content activity is already in the back stack, the activities above it are
            // closed instead of stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The position passes under the key "index_position", so the receiving activity must
            // read that same key.
            intent.putExtra("index_position", position);
            ActivityLauncher.start(this, intent);
        } catch (ClassNotFoundException ex) {
            // package or class name is wrong
        }
    }

    /**
     * Provides an adapter which serves the thumbnail view
     *
     * @see android.support.v7.widget.RecyclerView.Adapter
     */
    public final static class ThumbnailAdapter extends RecyclerView.Adapter {
        /**
         * Inflater kept from the constructor; onCreateViewHolder inflates through the parent's
         * context instead.
         */
        private final LayoutInflater inflater;
        /**
         * Edge length in pixels for the square thumbnails, computed by the activity's onCreate.
         */
        private int itemWidth;
        private PhotoClickListener clickListener;
        private PhotoSource imageLoader = null;
        Resources resources;
        String[] photoFiles;
        /**
         * Names come from photo_index_files, and this array also fixes the item count.
         */
        int fileArrayId = R.array.Gallery157676_photo_index_files;

        public ThumbnailAdapter(Context context, int itemWidth, PhotoClickListener clickListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = PhotoSource.getInstance(context);
            resources = context.getResources();
            // Read once here. Later changes to the resource are not seen until a new adapter is
            // built.
            photoFiles = resources.getStringArray(fileArrayId);
            this.itemWidth = itemWidth;
            this.clickListener = clickListener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the entry itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, itemWidth, this.clickListener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            // Entries without a thumbnail ImageView are left as inflated.
            if ((thumbnailHolder == null) || (thumbnailHolder.thumbnail == null)) return;

            String photoFile = photoFiles[position];
            String photoPath = FILE_PATH + photoFile;
            ThumbnailTask imageTask = new ThumbnailTask(thumbnailHolder.thumbnail, photoPath);
            // Tag the ImageView with its path so the loading task can find it
            thumbnailHolder.thumbnail.setTag(photoPath);
            BitmapDrawable thumbnail = imageLoader.load(photoPath, imageTask);
            if (thumbnail != null) {
                // If we have an already-loaded bitmap for this item
                // it can be bound immediately
                thumbnailHolder.thumbnail.setImageDrawable(thumbnail);
                // ...and we're done with this item
                thumbnailHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final int getItemCount() {
            // Item count follows photo_index_files, not the photo_files array used by
            // getPhotoPath.
            return photoFiles.length;
        }

        /**
         * Provides a reference to the views for each thumbnail in the photo gallery.
         * Each data item is an asset image shown in an ImageView.
         */
        public final static class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            private PhotoClickListener listener;

            public ThumbnailHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
                // we define click listener for itemView in constructor
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                // The ImageView is forced to a thumbnailSize × thumbnailSize square, so each grid
                // cell is square however the image is shaped.
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    LinearLayout.LayoutParams layoutParams =
                            new LinearLayout.LayoutParams(
                                    thumbnailSize,
                                    thumbnailSize);
                    this.thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // Can be RecyclerView.NO_POSITION while the adapter is mid-update; the value
                    // is passed to the listener unchanged.
                    int position = getAdapterPosition(); // gets item position
                    listener.onPhotoClicked(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id. Group 1 is wallpaper and group 3 is
                // share, and onContextItemSelected decodes both.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public final void loadAds() {
        super.loadAds();
        // Fills the contentAdLayout container, the same one onCreate passes to AdLoader.
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLoader.loadInto(this, layout);
    }

    @Override
    protected final boolean checkAdsConfig() {
        // Ads configuration is looked up under the key "none".
        return helper.isEnabled(this, "none");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // Holds the adapter position the holder stored as the menu item id.
        final int itemId = item.getItemId();

        // RecyclerView.NO_POSITION comes from getAdapterPosition when there is no photo to act on.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        } else {
            // Group ids match those added in ThumbnailHolder.onCreateContextMenu: 1 for wallpaper,
            // 3 for share.
            switch (item.getGroupId()) {
                case 1:
                    if (!wallpaperEnabled) {
                        return true;
                    } else {
                        // Both values are stored before any branch, because the permission result
                        // arrives later in onRequestPermissionsResult and needs them.
                        this.permissionRequestCode = 2;
                        this.pendingItemId = itemId;
                        // Write access is needed because applyWallpaper copies the asset into
                        // public external storage before the chooser can use it.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {

                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // Show a dialog explaining why we need this permission
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener rationaleListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // Uses the field rather than a literal, so the code
                                                // sent here matches case 2 in
                                                // onRequestPermissionsResult.
                                                ActivityCompat.requestPermissions(Gallery157676.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode
                                                );
                                                // Permission result callback will work with permissionRequestCode to resolve this action
                                                break;
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                break;
                                        }
                                    }
                                };

                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, rationaleListener)
                                        .setNegativeButton(android.R.string.cancel, rationaleListener)
                                        .create()
                                        .show();

                                // Won't continue until user responds to dialog
                                return true;
                            }

                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode
                            );

                            // Permission result callback will work with permissionRequestCode to resolve this action
                            return true;
                        }

                        // Permission previously granted
                        applyWallpaper(pendingItemId);
                    }
                    return true;
                // No holder adds group 2; such an item is consumed and nothing happens.
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            intent = new Intent(Intent.ACTION_SEND);

                            // Only share JPEGs
                            intent.setType("image/jpeg");
                            String photoPath = getPhotoPath(itemId);
                            if (photoPath != "") {
                                // Points at the app's FileAssetProvider with the asset path
                                // appended, so the receiving app reads straight from assets. For
                                // example, entry "a.jpg" gives
                                // ".../FileAssetProvider/Gallery157676/gallery_819492_656757_157676/a.jpg".
                                // No copy and no storage permission are needed on this path.
                                String contentString = "content://com.Jallevan.LoveAndroidWallpapers.wallpapers.personalization.lifestyle.provider.FileAssetProvider/" + photoPath;
                                Uri contentUri = Uri.parse(contentString);
                                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                String title = getString(R.string.share_using);
                                // Wraps the send intent so the user always picks the target app,
                                // and the title comes from share_using.
                                intent = Intent.createChooser(intent, title);
                            } else {
                                intent = null;
                            }
                        }

                        if (intent != null) {
                            startActivity(intent);
                            return true;
                        }
                    }
                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any wallpaper action can start, so a direct setStream broadcast is
        // never missed.
        final IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, wallpaperChangedFilter);
        // Measured only once per instance, since the field starts at -1.
        if (screenTier == -1) {
            screenTier = ScreenInfo.getScreenTier(this);
        }
        setUpContentView();
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Thumbnail edge from the smaller screen side, then widened so the columns fill the width
            itemSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / itemSize;
            if (spanCount < ((double) display.getWidth()) / itemSize) {
                spanCount++;
            }
            itemSize = display.getWidth() / spanCount;

            // improve performance if you know that changes in content
            // do not change the size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            // layoutMode is 1 here, so a grid with spanCount columns is used.
            switch (layoutMode) {
                case 0:
                default: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new ThumbnailAdapter(this, itemSize, this);
            if (layoutMode == 1) {
                // Spacing is added only in grid mode; the list layout gets none.
                SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this, 4.0f);
                recyclerView.addItemDecoration(itemDecoration);
            }
            recyclerView.setAdapter(adapter);

        }
        // Runs even when no RecyclerView was found in the layout.
        AdLoader.loadInto(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate. Leaving it out would leak the receiver
        // when the activity is destroyed.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Matches the code stored in permissionRequestCode. On denial nothing happens, and
            // pendingItemId stays in place until the next request overwrites it.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    // permission was granted: set the pending wallpaper
                    applyWallpaper(pendingItemId);
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Reacts to every ACTION_WALLPAPER_CHANGED broadcast, but shows the toast only while
     * wallpaperSetInProgress is set. Changes made by a chooser app or from outside the activity
     * pass silently. Clearing the flag limits each direct attempt to one toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetInProgress) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetInProgress = false;
            }
        }
    }
}
