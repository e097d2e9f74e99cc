// Stand-in for the support library's DrawerArrowDrawable: three bars that turn into a back arrow.
package a.b.h.e.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class b_2 extends Drawable {
    /** Progress from bars (0) to arrow (1). */
    public float k;
    public boolean mirror;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int size;

    public b_2(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        size = Math.round(24 * density);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
    }

    /** The direction the bars turn in while moving. */
    public void a(boolean mirror) {
        if (this.mirror != mirror) {
            this.mirror = mirror;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX(), cy = bounds.exactCenterY();
        float width = bounds.width() * 0.6f, gap = bounds.height() * 0.2f * (1 - k);
        // Drawn as an arrow pointing right, then turned half a circle.
        float tip = cx + width / 2, length = width * (1 - k / 2);
        double angle = Math.toRadians(45 * k);
        float dx = (float) (length * Math.cos(angle)), dy = (float) (length * Math.sin(angle));
        canvas.save();
        canvas.rotate((mirror ? -180 : 180) * k, cx, cy);
        canvas.drawLine(cx - width / 2, cy, tip, cy, paint);
        canvas.drawLine(tip, cy - gap, tip - dx, cy - gap - dy, paint);
        canvas.drawLine(tip, cy + gap, tip - dx, cy + gap + dy, paint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
