// Stand-in for the support library's DrawerArrowDrawable: three bars that turn into a back arrow.
package android.support.v7.graphics.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * progress is a plain field that triggers no redraw, where the support class sets it through
 * setProgress, which invalidates.
 */
public class DrawerArrowDrawable extends Drawable {
    /** Progress from bars (0) to arrow (1). */
    public float progress;
    public boolean mirror;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final int size;

    public DrawerArrowDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        size = Math.round(24 * density);
        // The colour, stroke and 24dp size are fixed here, where the support drawable takes them
        // from the theme's drawerArrowStyle.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
    }

    /** The direction the bars turn in while moving. */
    public void setVerticalMirror(boolean mirror) {
        if (this.mirror != mirror) {
            this.mirror = mirror;
            invalidateSelf();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cx = bounds.exactCenterX(), cy = bounds.exactCenterY();
        float width = bounds.width() * 0.6f, gap = bounds.height() * 0.2f * (1 - progress);
        // Drawn as an arrow pointing right, then turned half a circle.
        float tip = cx + width / 2, length = width * (1 - progress / 2);
        double angle = Math.toRadians(45 * progress);
        float dx = (float) (length * Math.cos(angle)), dy = (float) (length * Math.sin(angle));
        canvas.save();
        canvas.rotate((mirror ? -180 : 180) * progress, cx, cy);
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
