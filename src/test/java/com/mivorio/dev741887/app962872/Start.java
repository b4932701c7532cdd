/*
 * Launches the first screen, lets the main looper run until every visible grid cell shows its
 * thumbnail or five seconds pass, then prints the title and counts and saves the window as an
 * image.
 */
package com.mivorio.dev741887.app962872;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric, its host here, as the launcher would, and prints what the
 * first screen shows; the screen is also drawn to target/start.png. Not part of the test run:
 * mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Activity activity = Screens.launch();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        int shown = 0;
        // Polls every 50 ms for at most 5000 ms; an empty grid ends it on the first pass, since 0
        // equals 0.
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            // Runs the tasks queued on the main looper, so thumbnail results posted there reach
            // the views before counting.
            shadowOf(Looper.getMainLooper()).idle();
            shown = 0;
            for (int i = 0; i < grid.getChildCount(); i++) {
                // Each cell must hold an ImageView with id thumbnail.
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() != null) shown++;
            }
            if (shown == grid.getChildCount()) break;
        }
        System.out.println("Title: " + ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        // After a timeout, shown can be lower than the cell count.
        System.out.println("Thumbnails: " + grid.getChildCount() + ", with their image: " + shown);

        View root = activity.getWindow().getDecorView();
        // The decor view must be laid out, since a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
