package com.mivorio.dev672710.app676513;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {

    @Override
    public final void a(f_2 builder) {
        // Decode images in ARGB_8888
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
