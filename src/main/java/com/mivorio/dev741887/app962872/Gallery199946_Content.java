/*
 * Shows a fixed set of bundled photos in a swipeable pager and lets the user toggle captions,
 * share the current photo or set it as wallpaper. Page file names come from a string-array
 * resource and are turned into asset paths; PhotoPagerAdapter builds one PhotoViewerFragment per
 * page, and the shared captionsShown flag is pushed to live fragments through applyCaptionState
 * and the adapter's weak fragment map. Sharing copies the asset into app-private storage and hands
 * out a FileProvider URI. Setting a wallpaper first asks for storage permission, then copies the
 * asset to public Pictures, gets its MediaStore URI and opens an "attach data" chooser, with
 * WallpaperManager as a fallback. The wallpaper receiver is registered in onCreate and
 * unregistered in onDestroy, and wallpaperSetPending links a direct wallpaper write to the success
 * toast.
 */
package com.mivorio.dev741887.app962872;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mivorio.dev741887.app962872.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery199946_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * One checker instance is static, so every instance of this activity shares it;
     * isParentReachable asks it with this activity and the fixed key "material".
     */
    private static ParentChecker parentChecker = new ParentChecker();

    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;

    int selectedPosition = -1;
    /**
     * While true, onCreate moves the pager to the page named by the "index_position" extra.
     */
    private boolean restorePosition = true;
    /**
     * Read once when the activity is built; it hides the wallpaper menu and context items and also
     * stops both wallpaper paths from running.
     */
    private boolean wallpaperEnabled  = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true just before a direct WallpaperManager write and cleared on IOException or when
     * the wallpaper-changed broadcast arrives, so the success toast only follows a change this
     * screen started.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Only a starting value; onCreate overwrites it from saved state or from captionsEnabled.
     */
    private boolean captionsShown = captionsEnabled;
    private ImageCache imageCache = null;
    /**
     * Holds 2, the same code that onRequestPermissionsResult handles in its case 2.
     */
    private int permissionRequestCode;

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isParentReachable(this, "material");
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps each unpinned detail style for its pinned version and keeps the with-image or
        // no-image choice. Any other id is passed through unchanged.
        int resIdToInject = super.getDetailOverridesResId();
        if (resIdToInject == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resIdToInject = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resIdToInject == R.style.DetailOverrides_UnpinnedNoImage) {
            resIdToInject = R.style.DetailOverrides_PinnedNoImage;
        }
        return resIdToInject;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    
    @Override
    protected boolean isDetailActivity() {
        return true;
    }
    
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery199946_activity_title);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery199946_activity_title);

        if (savedInstanceState != null) {
            // The default of true applies when the bundle lacks the key.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsShown = captionsEnabled;
        }

        // Obtained before the adapter is created, because getItem passes this cache into every
        // fragment it builds.
        imageCache = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must stay paired with the unregisterReceiver call in onDestroy; unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        registerReceiver(wallpaperChangeReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the screen density. For example, a density of 2.0 gives a
        // 32 px gap between pages.
        pager.setPageMargin((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics())));
        pager.setAdapter(pagerAdapter);
        // This activity gets the page events and uses them to keep the caption state the same on
        // the visible pages.
        pager.setOnPageChangeListener(this);

        if (restorePosition) {
            int pos = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                pos = extras.getInt("index_position", -1);
            }

            // -1 means the extra was missing, so the pager stays on its first page.
            if (pos != -1) {
                pager.setCurrentItem(pos, false);
            }
        }

        AdBanner.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the content banner again once the delayed ad load fires, using the same layout and
        // placement as onCreate.
        AdBanner.loadBanner(this, findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    /**
     * Returns an ACTION_SEND intent for the photo at position, or null when sharing is off, the
     * position has no photo, or the copy or URI step throws. The asset is copied into
     * getFilesDir() under a name made from the current millisecond plus the original extension.
     * For example, asset "p1.jpg" at 1234 ms becomes "1234.jpg".
     */
    private Intent createShareIntent(int position) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String path = getPhotoPath(position);
            if (path != "") {
                // The extension keeps its leading dot, so "a/b.jpg" gives ".jpg".
                String ext = path.substring(path.lastIndexOf("."));
                File output = new File(getFilesDir(), System.currentTimeMillis() + ext);
                try {
                    InputStream in = getAssets().open(path);
                    int read;
                    byte[] bytes = new byte[1024];
                    FileOutputStream fos = new FileOutputStream(output);
                    // The loop ends when read returns -1 at end of stream.
                    while ((read = in.read(bytes, 0, 1024)) > 0) {
                        fos.write(bytes, 0, read);
                    }
                    fos.close();
                    in.close();

                    // The authority is the package name plus ".provider". It has to match a
                    // FileProvider declared with that authority, or getUriForFile fails and the
                    // catch returns null.
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", output);

                    // Without this grant, the receiving app could not open the content URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                    return shareIntent;

                } catch (Exception ex) {
                    return null;
                }
            }

        }

        return null;
    }

    /**
     * Wraps the share intent in a titled chooser. It returns null whenever createShareIntent does,
     * so callers only need one null check.
     */
    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            Intent intent = createShareIntent(position);
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Maps a pager position to an asset path under the fixed gallery folder. For example, entry
     * "p1.jpg" at index 0 gives "Gallery199946/gallery_0/p1.jpg". It returns "" for a position out
     * of range or a blank entry, and callers test for that result.
     */
    private String getPhotoPath(int position) {
        String[] fileNames = getResources().getStringArray(R.array.Gallery199946_photo_files);
        if (position >= 0 && position < fileNames.length && !"".equals(fileNames[position])) {
            return  "Gallery199946/gallery_0/" + fileNames[position];
        }

        return "";
    }

    private void applyCaptionState(int position, boolean showCaptions, boolean animate) {
        // The bounds check lets callers pass position + 1 on the last page without harm. The page
        // is found through instantiateItem, which returns the existing fragment for that slot and
        // also records it in fragmentRefs.
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(showCaptions, animate);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Part of two pages can be on screen during a drag, so both the left page and the next one
        // get the current caption state without animation. With 5 pages and position 4, the call
        // for page 5 is dropped by the bounds check.
        applyCaptionState(position, captionsShown, false);
        applyCaptionState(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Cleared on every page change before captions are applied to the new page.
        pager.activePage = null;
        applyCaptionState(position, captionsShown, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if(menu != null) {
            // The inflated menu holds the caption and wallpaper items, and each one is removed
            // when its feature flag is off.
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }


        if (shareEnabled) {
            // The share item is not in the menu resource; it is added here and always shown as an
            // action with an icon.
            MenuItem menuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (menuItem != null) {
                menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // Flips the shared flag first, so fragments made later by getItem also pick up the
                // new state.
                captionsShown = !captionsShown;

                int currentPosition = pager.getCurrentItem();
                applyCaptionState(currentPosition, captionsShown, true);

                // Walks every position but only reaches fragments still held by a weak reference.
                // Slots cleared by destroyItem or collected by the garbage collector give null and
                // are skipped, and they get the flag when they are created again. The current page
                // is left out because it was already updated with animation.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragRef != null) {
                        fragment = fragRef.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if (i != currentPosition && photoFragment != null) {
                        photoFragment.setCaptionsVisible(captionsShown, false);
                    }
                }

                return true;

            case R.id.share:
                // Shares the page shown right now; a null chooser means nothing could be shared,
                // so nothing is started.
                Intent shareIntent = createShareChooser(pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;

            case R.id.set_as_wallpaper:
                setAsWallpaper();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Writing to public Pictures needs WRITE_EXTERNAL_STORAGE. If it is already granted, the
     * wallpaper is set at once. If not, the request is made either straight away or after the
     * rationale dialog, and the answer comes back to onRequestPermissionsResult under code 2.
     */
    private void setAsWallpaper() {
        permissionRequestCode = 2;

        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                showPermissionRationale(message, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both dialog buttons share this listener, so only the OK button requests
                        // the permission and Cancel does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery199946_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String message, DialogInterface.OnClickListener onClickListener) {
        // Both buttons get the same listener, and that listener tells them apart by its which
        // argument.
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, onClickListener)
                .create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Only one permission is requested, so only the first result is checked. An empty
                // array, as on a cancelled request, sets no wallpaper.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Actions are told apart by group id (Menu.FIRST wallpaper, 3 share) because every
            // item id is 0; onContextItemSelected switches on the group, not the id.
            menu.add(Menu.FIRST, 0, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            // Group 3 marks the share action, as the existing note above describes.
            menu.add(3, 0, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = pager.getCurrentItem();
        if (currentItem != -1) {
            switch (item.getGroupId()) {
                case Menu.FIRST:
                    if (wallpaperEnabled) {
                        setAsWallpaper();
                    }
                    break;

                // No item with group 2 is added in onCreateContextMenu, so this case only consumes
                // the event.
                case 2:
                    break;

                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(currentItem);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    break;

                default:
                    // Groups this activity did not add are passed on to super.
                    return super.onContextItemSelected(item);
            }

            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    /**
     * The direct WallpaperManager path is only used below GINGERBREAD when WallpaperSupport
     * reports no chooser support. Every other case goes through setWallpaperViaChooser.
     */
    private void setWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.isChooserSupported()) {
            String path = getPhotoPath(position);
            if (path != "") {
                try {
                    // Set before setStream so that the wallpaper-changed broadcast, which arrives
                    // later, finds the flag and shows the success toast.
                    wallpaperSetPending = true;
                    InputStream in = getResources().getAssets().open(path);
                    WallpaperManager.getInstance(this).setStream(in);
                    in.close();
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setWallpaperViaChooser(position);
        }
    }

    /**
     * Copies the photo into public Pictures, turns the copy into a MediaStore content URI and
     * offers it through an ACTION_ATTACH_DATA chooser with read and write grants. If no chooser
     * activity resolves, it first tries WallpaperSupport's alternative and otherwise writes the
     * asset straight to WallpaperManager.
     */
    private void setWallpaperViaChooser(int position) {
        if (wallpaperEnabled) {
            String path = getPhotoPath(position);
            if (path != "") {

                Uri uri = copyPhotoToPictures(position, wallpaperEnabled);

                File file = new File(uri.getPath());
                // If the file is not found, this gives null and the chooser is skipped.
                uri = getMediaUriForFile(this, file);

                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(
                            intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // no chooser activity resolved
                        if (WallpaperSupport.isAlternativeAvailable()) {
                            WallpaperSupport.launchAlternative(this);
                        } else {
                            try {
                                if (path != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream in = getResources().getAssets().open(path);
                                        WallpaperManager.getInstance(this).setStream(in);
                                        in.close();
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the MediaStore images row whose _data column equals the absolute path and returns
     * EXTERNAL_CONTENT_URI with that id appended. For example, id 42 gives ".../images/media/42".
     * An existing file with no row gets a new row with only DATA set, and whatever insert returns
     * is passed back. A missing file gives null. The cursor is closed on both branches.
     */
    private static Uri getMediaUriForFile(Context ctx, File path) {
        String absPath = path.getAbsolutePath();

        // get mediastore id
        Cursor cursor = ctx.getContentResolver().query(
                Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=? ",
                new String[]{absPath},
                null);

        if (cursor != null && cursor.moveToFirst()) {
            // file exists, get app uri
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            cursor.close();
            return Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }

        if (path.exists()) {
            // file not in media store, but exists on sd
            ContentValues values = new ContentValues();
            values.put(Media.DATA, absPath);

            return ctx.getContentResolver().insert(
                    Media.EXTERNAL_CONTENT_URI,
                    values);
        }

        return null; // doesn't exist
    }

    private Uri copyPhotoToPictures(int position, boolean isWallpaper) {
        String path = getPhotoPath(position);
        String fileName = "";
        String ext = "";
        File outputFile = null;

        Uri sourceUri = null;

        if (path != "") {
            Uri uri = Uri.parse(path);
            if (uri != null) {
                fileName = uri.getLastPathSegment();
                // The extension keeps its dot. The wallpaper branch works it out again, then swaps
                // the base name.
                ext = fileName.substring(fileName.lastIndexOf("."));

                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        ext = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        ext = ".jpg";
                    }

                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        ext = ".jpg";
                    }
                }

                File dir;

                // Both branches point to the same public Pictures subfolder; only the way the base
                // directory is found differs by API level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "White Wallpaper HD");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "White Wallpaper HD");
                }

                if (!dir.exists()) {
                    // Creates the folder along with any missing parent folders on the first copy.
                    dir.mkdirs();
                }

                String uniqueFileUri = dir.getAbsolutePath() != null ? uniqueFileName(dir.getAbsolutePath(), fileName, ext) : null;

                sourceUri = uniqueFileUri != null ? Uri.parse(uniqueFileUri) : null;
                outputFile = sourceUri != null ? new File(sourceUri.getPath()) : null;

                if (outputFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(path), outputFile);
                        // Asks the media scanner to index the new file so other apps can see it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, sourceUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return sourceUri;
    }

    /**
     * Builds a file:// URI for a file name in the given directory that is not taken yet,
     * adding a number before the extension when needed.
     *
     * @param dir      directory the file goes into
     * @param fileName the filename we want to assign to the file being copied
     * @param ext      extension of filename
     * @return file:// URI of where to save the given file
     */
    private static String uniqueFileName(String dir, String fileName, String ext) {
        File file = new File(dir, fileName + ext);

        int n = 0;
        while (file.exists()) {
            file = new File(dir, fileName + ++n + ext);
        }

        return "file://" + dir + File.separator + file.getName();
    }

    /**
     * Streams the asset into targetFile through buffered streams in 8 KB chunks. The streams are
     * closed in finally. An IOException from the copy or from closing is logged and then thrown
     * again to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File targetFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];

            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));

            int length = 0;
            // read returns -1 only at end of stream, so a read of 0 bytes keeps the loop going.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }

        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }

                if (out != null) {
                    out.close();
                }

            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;

            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Uses the same "CaptionState" key that onCreate and onRestoreInstanceState read.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Sets captionsShown before super runs, using the same key and default that onCreate
            // already read.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Has one page per entry in the photo files array. getItem reads the title and caption at the
     * same index, so those arrays must be at least as long as the files array. fragmentRefs maps a
     * position to a weak reference, filled in instantiateItem and cleared in destroyItem, so the
     * caption toggle can reach live pages without keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final int getCount() {
            // The resource array is read again on every call, so the count always follows the
            // array.
            return getResources().getStringArray(R.array.Gallery199946_photo_files).length;
        }

        @Override
        public final Fragment getItem(int i) {
            Resources resources = getResources();
            if (resources != null) {
                String[] fileNames = resources.getStringArray(R.array.Gallery199946_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery199946_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery199946_photo_captions);

                if (fileNames != null && titles != null && captions != null) {
                    // Must use the same folder prefix as getPhotoPath, so that the viewer shows
                    // the same asset that share and wallpaper copy.
                    String assetName = "Gallery199946/gallery_0/" + fileNames[i];
                    // The caption flag is copied as it stands when the fragment is created.
                    return PhotoViewerFragment.newInstance(assetName, titles[i], captions[i], captionsShown, imageCache);
                } else {
                    return null;
                }
            } else {
                return null;
            }
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // The reference is cleared, but its map entry stays, so a later lookup at this
            // position returns null from get().
            WeakReference<Fragment> fragRef = fragmentRefs.get(position);
            if (fragRef != null) {
                fragRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);

            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;

                // A position can be instantiated many times, so any old reference for it is
                // cleared before the new one replaces it.
                WeakReference<Fragment> fragRef = fragmentRefs.get(position);
                if (fragRef != null) {
                    fragRef.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }

            return obj;
        }
    }

    /**
     * An inner receiver that reads and clears the activity's wallpaperSetPending flag. Wallpaper
     * changes this screen did not start find the flag false and show no toast.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
}
