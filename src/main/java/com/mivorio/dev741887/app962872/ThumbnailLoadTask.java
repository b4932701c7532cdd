/*
 * A task is built on the main thread for one ImageView and one asset, and ImageCache.loadImage
 * runs it on a miss. doInBackground decodes the asset and caches it, then onPostExecute shows the
 * result if the view's tag still names the file.
 */
package com.mivorio.dev741887.app962872;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset scaled down to the thumbnail's size and caches it. The image is shown only if
 * the view still waits for this file: a recycled view tags itself with another one.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String fileName;
    private final Resources resources;
    private final int size;

    public ThumbnailLoadTask(ImageView imageView, String fileName) {
        this.imageView = imageView;
        this.fileName = fileName;
        resources = imageView.getResources();
        // The target size in pixels comes from the layout width, so the view needs an exact width
        // before the task is built.
        size = imageView.getLayoutParams().width;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The bounds pass only fills outWidth and outHeight; it allocates no pixels.
            decode(options);

            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample while the smaller side would still be at least size after another
            // halving. For 600x1000 with size 80 the sample goes 1, 2, 4, because 600 / 8 = 75
            // falls short.
            while (Math.min(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            BitmapDrawable image = new BitmapDrawable(resources, decode(options));
            // Cached even when the view has since been recycled, so the next bind finds the image.
            ImageCache.getInstance(imageView.getContext()).put(fileName, image);
            return image;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        // Opens the asset anew for each pass, because a decode consumes the stream.
        InputStream in = resources.getAssets().open(fileName);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable image) {
        if (image != null && fileName.equals(imageView.getTag())) {
            imageView.setImageDrawable(image);
            imageView.setTag(null);
        }
    }
}
