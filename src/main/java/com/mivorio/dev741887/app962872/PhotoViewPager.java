/*
 * A ViewPager that can be inflated from layout XML, with one package-visible view field,
 * activePage, for other classes to hold.
 */
package com.mivorio.dev741887.app962872;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager {
    View activePage;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
