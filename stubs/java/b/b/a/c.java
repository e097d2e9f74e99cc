// Stand-in for the image loader (Glide-like): c(context).a(activity).a(url).a(imageView) loads the URL into the view.
package b.b.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class c {
    public String url;

    public static c c(Context context) {
        return new c();
    }

    public c a(Activity activity) {
        return this;
    }

    public c a(String url) {
        this.url = url;
        return this;
    }

    /** Fetches and decodes the image on a thread and sets it on the main thread; a failed load leaves the view as it is. */
    public void a(final ImageView view) {
        final String url = this.url;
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
