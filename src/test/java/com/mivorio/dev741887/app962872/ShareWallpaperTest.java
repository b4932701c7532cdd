/*
 * Tests the share and wallpaper actions from the grid's long-press menu and from the detail
 * screen. It covers the asset content provider, the storage permission flow, copying a photo into
 * the public Pictures folder under a free name, the Set as chooser and its fallbacks, and the
 * detail screen's shared URI with a read grant.
 */
package com.mivorio.dev741887.app962872;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ShareWallpaperTest {
    /**
     * Prefix of the asset provider's URIs; the asset path follows it.
     */
    private static final String ASSETS = "content://com.mivorio.dev741887.app962872.provider.FileAssetProvider/";
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads to the end in 8 KB chunks and closes the stream, for byte-for-byte comparisons.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    /**
     * Reference bytes of a gallery photo, read straight from the APK assets.
     */
    private byte[] photo(String name) throws IOException {
        return read(app.getAssets().open("Gallery199946/gallery_0/" + name));
    }

    /**
     * Where a wallpaper copy is expected: a subfolder of the public Pictures directory.
     */
    private static File wallpaperFile(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "White Wallpaper HD/" + name);
    }

    /**
     * Long-presses a grid cell and picks a menu item: 0 sets a wallpaper, 1 shares.
     */
    private Gallery199946 gridMenuChoice(Gallery199946 grid, int position, int item) {
        View cell = ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position);
        Screens.choose(Screens.longPress(cell), item);
        return grid;
    }

    /**
     * Unwraps a chooser after checking its action and title.
     */
    private static Intent chosen(Intent chooser, String title) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * The Set as intent points into MediaStore images, and the copied file matches the asset byte
     * for byte.
     */
    private void assertSetAs(Intent chooser, String photo, String copy) throws IOException {
        Intent setAs = chosen(chooser, "Set as");
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertTrue(setAs.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
        assertArrayEquals(photo(photo), read(new FileInputStream(wallpaperFile(copy))));
    }

    @Test
    public void gridShareOffersTheAssetUri() {
        // Cell 1 is green; the grid shares the asset provider URI itself.
        Gallery199946 grid = gridMenuChoice(Robolectric.setupActivity(Gallery199946.class), 1, 1);
        Intent send = chosen(shadowOf(grid).getNextStartedActivity(), "Share using");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse(ASSETS + "Gallery199946/gallery_0/green.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void assetProviderServesThePhotoAndRefusesAMissingOne() throws Exception {
        ContentResolver resolver = app.getContentResolver();
        Uri uri = Uri.parse(ASSETS + "Gallery199946/gallery_0/blue.jpg");
        byte[] blue = photo("blue.jpg");

        // The provider answers a query with one row holding the display name, byte size and MIME
        // type.
        Cursor cursor = resolver.query(uri, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("blue.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(blue.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        assertEquals("image/jpeg", resolver.getType(uri));
        // Both the plain stream and the typed descriptor must give the asset's exact bytes.
        assertArrayEquals(blue, read(resolver.openInputStream(uri)));
        assertArrayEquals(blue, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));

        Uri missing = Uri.parse(ASSETS + "Gallery199946/gallery_0/none.jpg");
        try {
            // A missing asset surfaces as a FileNotFoundException that names the URI.
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }

    @Test
    public void gridWallpaperAsksForStorageAndDoesNothingWhenRefused() {
        // Cell 0 with no grant: the choice requests storage with code 2, which Robolectric records
        // as a started ACTION_REQUEST_PERMISSIONS activity.
        Gallery199946 grid = gridMenuChoice(Robolectric.setupActivity(Gallery199946.class), 0, 0);
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(grid).getNextStartedActivity().getAction());
        // A denial starts nothing further.
        grid.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(grid).getNextStartedActivity());

        // When a rationale is due, the choice first explains itself in a dialog and requests
        // nothing yet.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        grid = gridMenuChoice(Robolectric.setupActivity(Gallery199946.class), 0, 0);
        android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        // Declining the rationale leaves the new activity with no request on record.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(grid).getLastRequestedPermission());
        // Choosing again and accepting the rationale does issue the request, with code 2.
        grid = gridMenuChoice(grid, 0, 0);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
    }

    @Test
    public void grantedGridWallpaperCopiesThePhotoUnderAFreeNameAndOpensSetAs() throws Exception {
        Gallery199946 grid = gridMenuChoice(Robolectric.setupActivity(Gallery199946.class), 0, 0);
        // Grants storage and delivers the result by hand, since Robolectric shows no system
        // dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        grid.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Cell 0 is red; the first copy takes the plain name wallpaper.jpg.
        assertSetAs(shadowOf(grid).getNextStartedActivity(), "red.jpg", "wallpaper.jpg");

        // Seeds the MediaStore images query with a row whose _ID is 42.
        RoboCursor row = new RoboCursor();
        row.setColumnNames(Arrays.asList(MediaStore.Images.Media._ID));
        row.setResults(new Object[][] {{42}});
        shadowOf(app.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        gridMenuChoice(grid, 2, 0);
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        // wallpaper.jpg now exists, so the blue copy takes the next free name, wallpaper1.jpg.
        assertSetAs(chooser, "blue.jpg", "wallpaper1.jpg");
        // The Set as URI is the images URI with the row's _ID appended.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42"),
                chosen(chooser, "Set as").getData());
    }

    @Test
    public void withoutSetAsTheAlternativeOrWallpaperManagerTakesOver() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // checkActivities makes Robolectric refuse starts that no activity resolves, instead of
        // merely recording them.
        shadowOf(app).checkActivities(true);
        Gallery199946 grid = gridMenuChoice(Robolectric.setupActivity(Gallery199946.class), 1, 0);
        // With no Set as handler and no picker, nothing starts and the bitmap goes straight to
        // WallpaperManager.
        assertNull(shadowOf(grid).getNextStartedActivity());
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The wallpaper-changed broadcast brings the success toast once the looper delivers it.
        grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        Screens.await(() -> "Wallpaper set successfully".equals(ShadowToast.getTextOfLatestToast()));

        ComponentName picker = new ComponentName("android", "WallpaperPicker");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        // Implicit resolution only matches filters that carry CATEGORY_DEFAULT, so the picker
        // needs it to count as available.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        // With the picker present, the same choice starts ACTION_SET_WALLPAPER instead.
        gridMenuChoice(grid, 1, 0);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(grid).getNextStartedActivity().getAction());
    }

    @Test
    public void detailShareHandsOutACopyWithReadPermission() throws Exception {
        // Page 2 is blue.
        Gallery199946_Content detail = DetailTest.open(2).get();
        shadowOf(detail).clickMenuItem(R.id.share);
        Intent send = chosen(shadowOf(detail).getNextStartedActivity(), "Share using");
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared URI belongs to the bare provider authority, not the asset provider's, and
        // carries a read grant for the receiving app.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev741887.app962872.provider", uri.getAuthority());
        assertArrayEquals(photo("blue.jpg"), read(app.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void detailWallpaperFromTheMenuAndTheLongPressSetsTheCurrentPhoto() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery199946_Content detail = DetailTest.open(1).get();
        // Page 1 is green; the menu item copies it first, as wallpaper.jpg.
        shadowOf(detail).clickMenuItem(R.id.set_as_wallpaper);
        assertSetAs(shadowOf(detail).getNextStartedActivity(), "green.jpg", "wallpaper.jpg");

        // Long-pressing the photo and picking item 0 sets the same photo, this time as
        // wallpaper1.jpg.
        Screens.choose(Screens.longPress(DetailTest.page(detail, 1).findViewById(R.id.photo)), 0);
        assertSetAs(shadowOf(detail).getNextStartedActivity(), "green.jpg", "wallpaper1.jpg");
    }
}
