package com.mivorio.dev741887.app962872;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {

    /**
     * ARGB_8888 takes four bytes per pixel, so a 1080x1920 image needs about 8.3 MB.
     */
    @Override
    public final void a(f_2 builder) {
        // switch bitmap format to higher quality
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
