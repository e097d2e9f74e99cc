// Stand-in for the support library's DrawerLayout: a content child and drawer children (those with a
// horizontal layout_gravity) that are shown when open and gone when closed.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int LOCK_MODE_LOCKED_OPEN = 2;

    public interface DrawerListener {
        default void onDrawerOpened(View drawerView) {
        }

        default void onDrawerClosed(View drawerView) {
        }

        void onDrawerStateChanged(int newState);
    }

    public DrawerListener listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(DrawerListener listener) {
        this.listener = listener;
    }

    /** Horizontal side of a gravity, with start/end resolved for this layout's direction. */
    public int side(int gravity) {
        return Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    public View drawer(int gravity) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childGravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if (childGravity != LayoutParams.UNSPECIFIED_GRAVITY && side(childGravity) == side(gravity)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void onViewAdded(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity != LayoutParams.UNSPECIFIED_GRAVITY && side(gravity) != 0) {
            child.setVisibility(GONE);
        }
    }

    public void closeDrawer(int gravity) {
        closeDrawer(drawer(gravity));
    }

    public void closeDrawer(View drawer) {
        if (isDrawerOpen(drawer)) {
            drawer.setVisibility(GONE);
            if (listener != null) {
                listener.onDrawerClosed(drawer);
                listener.onDrawerStateChanged(STATE_IDLE);
            }
        }
    }

    /** Drawers here are never locked. */
    public int getDrawerLockMode(int gravity) {
        // Always 0 (unlocked); the support class returns the lock mode set for that drawer.
        return 0;
    }

    public boolean isDrawerOpen(int gravity) {
        return isDrawerOpen(drawer(gravity));
    }

    /**
     * Same as open here; the support class also counts a drawer that is partly slid in as visible.
     */
    public boolean isDrawerVisible(int gravity) {
        return isDrawerOpen(drawer(gravity));
    }

    /**
     * Opens at once with no slide, and the listener hears only onDrawerOpened and STATE_IDLE,
     * where the support class animates and reports settling first.
     */
    public void openDrawer(int gravity) {
        View drawer = drawer(gravity);
        if (drawer != null && !isDrawerOpen(drawer)) {
            drawer.setVisibility(VISIBLE);
            drawer.bringToFront();
            if (listener != null) {
                listener.onDrawerOpened(drawer);
                listener.onDrawerStateChanged(STATE_IDLE);
            }
        }
    }

    public boolean isDrawerOpen(View drawer) {
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }
}
