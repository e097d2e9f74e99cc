// Stand-in for the support library's DrawerLayout: a content child and drawer children (those with a
// horizontal layout_gravity) that are shown when open and gone when closed.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import a.b.g.j.q;

public class DrawerLayout extends FrameLayout {
    public q listener;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawerListener(q listener) {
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

    /** Closes the drawer at the gravity. */
    public void a(int gravity) {
        a(drawer(gravity));
    }

    /** Closes the drawer. */
    public void a(View drawer) {
        if (i(drawer)) {
            drawer.setVisibility(GONE);
            if (listener != null) {
                listener.b(drawer);
                listener.a(0);
            }
        }
    }

    /** Lock mode of the drawer at the gravity; drawers here are never locked. */
    public int c(int gravity) {
        return 0;
    }

    /** Whether the drawer at the gravity is open. */
    public boolean f(int gravity) {
        return i(drawer(gravity));
    }

    /** Whether the drawer at the gravity is visible. */
    public boolean g(int gravity) {
        return i(drawer(gravity));
    }

    /** Opens the drawer at the gravity. */
    public void h(int gravity) {
        View drawer = drawer(gravity);
        if (drawer != null && !i(drawer)) {
            drawer.setVisibility(VISIBLE);
            drawer.bringToFront();
            if (listener != null) {
                listener.a(drawer);
                listener.a(0);
            }
        }
    }

    /** Whether the drawer is open. */
    public boolean i(View drawer) {
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }
}
