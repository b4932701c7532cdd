/*
 * Tests the launcher's screen Gallery199946: the toolbar and grid layout, background thumbnail
 * loading with caching, stale results in recycled views, tapping through to the detail screen, and
 * the long-press menu.
 */
package com.mivorio.dev741887.app962872;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private Gallery199946 activity;
    private RecyclerView grid;

    @Before
    public void launch() throws Exception {
        // The cast checks that the launcher entry really is the grid.
        activity = (Gallery199946) Screens.launch();
        grid = activity.findViewById(R.id.recycler);
    }

    private ImageView thumbnail(int position) {
        // The child index equals the position only while every cell is on screen, as it is with
        // these three photos.
        return grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void startsWithTitleAndGridOfSpacedCells() {
        assertEquals("Wallpapers", ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(3, grid.getChildCount());
        // 320x470 screen: tiles of at most 106 px need 4 columns of 80 px.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(80, thumbnail(0).getLayoutParams().width);
        // SpacingItemDecoration leaves a gap, so the second cell starts to the right of where the
        // first cell ends.
        assertTrue(grid.getChildAt(1).getLeft() > grid.getChildAt(0).getRight());
        assertEquals(View.GONE, activity.findViewById(R.id.contentAdLayout).getVisibility());
        // The grid is the top screen: no Up arrow.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void thumbnailsLoadInTheBackgroundAndComeFromTheCacheOnTheNextBind() throws Exception {
        // Binding missed the cache and started a ThumbnailLoadTask; await idles the looper until
        // its onPostExecute sets the drawable.
        Screens.await(() -> thumbnail(2).getDrawable() != null);
        // Sampling: 600/2 = 300 and 600/4 = 150 are both at least 80, but 600/8 = 75 is not, so
        // the sample stops at 4.
        BitmapDrawable loaded = (BitmapDrawable) thumbnail(2).getDrawable();
        // onPostExecute clears the tag once it has shown the image.
        assertNull(thumbnail(2).getTag());
        // The 600x1000 photo is sampled down by 4 for an 80 px tile, no further.
        assertEquals(150, loaded.getBitmap().getWidth());

        RecyclerView.Adapter adapter = grid.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(grid, 0);
        // A fresh holder bound to position 2 hits the cache: assertSame proves it gets the same
        // drawable object rather than a second decode.
        adapter.onBindViewHolder(holder, 2);
        ImageView rebound = ((Gallery199946.PhotoAdapter.PhotoViewHolder) holder).thumbnail;
        assertSame(loaded, rebound.getDrawable());
        assertNull(rebound.getTag());
    }

    @Test
    public void thumbnailIsNotShownInAViewThatWasRecycledForAnotherFile() throws Exception {
        final ImageView view = new ImageView(activity);
        // Exact 80 px layout params are needed, because the task reads the width in its
        // constructor.
        view.setLayoutParams(new RecyclerView.LayoutParams(80, 80));
        // The tag says the view now waits for blue while the task loads red.
        view.setTag("Gallery199946/gallery_0/blue.jpg");
        final ThumbnailLoadTask task = new ThumbnailLoadTask(view, "Gallery199946/gallery_0/red.jpg");
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        Screens.await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        // onPostExecute found another file in the tag, so it neither set the image nor cleared the
        // tag.
        assertNull(view.getDrawable());
        assertEquals("Gallery199946/gallery_0/blue.jpg", view.getTag());
    }

    @Test
    public void tapOpensThePhotoInTheDetailScreen() {
        // Tapping position 1 starts the detail screen with index_position 1 and CLEAR_TOP.
        grid.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery199946_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("index_position", -1));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void longPressOffersWallpaperAndShare() {
        // The menu order matters: ShareWallpaperTest picks item 0 to set a wallpaper and item 1 to
        // share.
        AlertDialog menu = Screens.longPress(grid.getChildAt(1));
        assertEquals("Photo", ((ShadowAlertDialog) shadowOf(menu)).getTitle().toString());
        assertEquals(2, menu.getListView().getCount());
        assertEquals("Set as wallpaper", menu.getListView().getAdapter().getItem(0).toString());
        assertEquals("Share", menu.getListView().getAdapter().getItem(1).toString());
    }
}
