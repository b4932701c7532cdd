/*
 * Template for the app's screens: subclasses answer the abstract questions, and onCreate uses the
 * answers in a fixed order to style, inflate and set up the toolbar. Up navigation asks
 * ParentChecker for the first declared parent and returns to it.
 */
package com.mivorio.dev741887.app962872;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: theme overrides for detail screens, the layout, and the toolbar
 * with an Up arrow when a parent screen is reachable.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    protected abstract boolean isParentReachable();

    public abstract String[] getParentClassNamesArray();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isToolbarEnabled();

    protected abstract void setContentView();

    /**
     * The app sets no background image, so detail screens take the plain unpinned style unless
     * they choose another.
     */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The overrides must go on before super.onCreate and before inflation, or the views are
        // built with the unmodified theme; passing true lets them replace values already set.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        super.onCreate(savedInstanceState);
        // Inflates the layout before the toolbar lookup below, which needs R.id.toolbar inside it.
        setContentView();

        if (isToolbarEnabled()) {
            setSupportActionBar(findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected void setToolbarTitle(int titleResId) {
        setTitle(titleResId);
    }

    /**
     * Called by the ad service when it is ready to fill the screen's ad slots.
     */
    public void onDelayedAdLoad() {
    }

    @Override
    public boolean onSupportNavigateUp() {
        Intent intent = new Intent().setClassName(this, ParentChecker.findParent(this));
        // CLEAR_TOP brings an existing parent instance to the front and drops the screens above
        // it; this screen then finishes.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        return true;
    }
}
