// Stand-in for the image loader Glide: with(activity).load(url).into(imageView).
package com.bumptech.glide;

import android.app.Activity;

public class Glide {
    public static RequestManager with(Activity activity) {
        // Not tied to the activity's lifecycle, unlike Glide.
        return new RequestManager();
    }
}
