// Stand-in for Glide's RequestBuilder: into(imageView) loads the URL into the view.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class RequestBuilder {
    public final String url;

    public RequestBuilder(String url) {
        this.url = url;
    }

    /** Fetches and decodes the image on a thread and sets it on the main thread; a failed load leaves the view as it is. */
    public void into(final ImageView view) {
        // Nothing is cached, and an earlier load into the same view is not cancelled as in Glide.
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(bitmap));
                }
            } catch (Exception ex) {
            }
        }).start();
    }
}
