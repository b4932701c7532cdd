/*
 * Drives the detail screen Gallery199946_Content in Robolectric: arriving from a grid tap, page
 * texts, swiping, Up navigation, the theme, the caption toggle across recreation and Glide's
 * decode. ShareWallpaperTest also uses open and page.
 */
package com.mivorio.dev741887.app962872;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * Passes the position through the index_position extra, as the grid does, and setup takes the
     * activity to resumed.
     */
    static ActivityController<Gallery199946_Content> open(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery199946_Content.class)
                .putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery199946_Content.class, intent).setup();
    }

    static View page(Gallery199946_Content activity, int position) {
        // Idles the main looper so that the pager's pending fragment transactions run; only pages
        // the pager has already created have an entry.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.pagerAdapter.fragmentRefs.get(position).get().getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static int windowBackground(android.app.Activity activity) {
        TypedValue value = new TypedValue();
        // Resolving references yields the resource id behind windowBackground, which the tests
        // compare with color ids.
        activity.getTheme().resolveAttribute(android.R.attr.windowBackground, value, true);
        return value.resourceId;
    }

    @Test
    public void tappedPhotoOpensWithTitleAndCaptionSwipesAndGoesUp() {
        Gallery199946 grid = Robolectric.setupActivity(Gallery199946.class);
        ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(1).performClick();
        // Robolectric only records the started intent, so the test builds the detail screen from
        // that same intent.
        Gallery199946_Content detail = Robolectric.buildActivity(Gallery199946_Content.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();

        // Position 1 from the tap is selected among the three photos.
        assertEquals(1, detail.pager.getCurrentItem());
        assertEquals(3, detail.pagerAdapter.getCount());
        assertEquals("Green", text(page(detail, 1), R.id.photo_title));
        assertEquals("A plain green field.", text(page(detail, 1), R.id.photo_caption));
        // The content ad slot must stay hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.contentAdLayout).getVisibility());

        // Moving to page 2 creates its fragment on the next idle, which page() performs.
        detail.pager.setCurrentItem(2);
        assertEquals("Blue", text(page(detail, 2), R.id.photo_title));

        // The Up arrow shows because Gallery199946 resolves as a parent. Pressing home goes
        // through onSupportNavigateUp, which starts the parent with CLEAR_TOP and finishes this
        // screen.
        assertTrue((detail.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(detail).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(detail).getNextStartedActivity();
        assertEquals(Gallery199946.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void detailScreenTakesThePinnedStyleAndTheGridTheBase() {
        // The detail theme's overrides resolve windowBackground to pinned_no_image, while the grid
        // keeps grid_background.
        assertEquals(R.color.pinned_no_image, windowBackground(open(0).get()));
        assertEquals(R.color.grid_background, windowBackground(Robolectric.setupActivity(Gallery199946.class)));
    }

    @Test
    public void captionsToggleFadesTheVisiblePageAndSurvivesRecreation() {
        ActivityController<Gallery199946_Content> controller = open(0);
        Gallery199946_Content detail = controller.get();
        View visible = page(detail, 0).findViewById(R.id.caption_panel);
        View next = page(detail, 1).findViewById(R.id.caption_panel);
        // One tap of the captions item hides the captions on every page already created.
        shadowOf(detail).clickMenuItem(R.id.captions);

        assertEquals(View.INVISIBLE, visible.getVisibility());
        // Only the shown page fades; its neighbour switches without an animation.
        assertNotNull(visible.getAnimation());
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertNull(next.getAnimation());

        detail.pager.setCurrentItem(2, false);
        // Page 2 is built after the toggle and reads the hidden flag from its arguments.
        assertEquals(View.INVISIBLE, page(detail, 2).findViewById(R.id.caption_panel).getVisibility());

        // Recreation rebuilds the fragments from their saved arguments, so the flag survives;
        // tapping again shows the captions.
        detail = controller.recreate().get();
        assertEquals(View.INVISIBLE, page(detail, 2).findViewById(R.id.caption_panel).getVisibility());
        shadowOf(detail).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(detail, 2).findViewById(R.id.caption_panel).getVisibility());
    }

    @Test
    public void photoIsLoadedByGlideInArgb8888() throws Exception {
        final ImageView photo = page(open(0).get(), 0).findViewById(R.id.photo);
        // Glide decodes asynchronously, so the test polls until the drawable arrives and then
        // checks the bitmap config.
        Screens.await(() -> photo.getDrawable() instanceof GlideBitmapDrawable);
        assertEquals(Bitmap.Config.ARGB_8888, ((GlideBitmapDrawable) photo.getDrawable()).getBitmap().getConfig());
    }
}
