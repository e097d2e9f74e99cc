// Stand-in for the support library's ViewPager: makes every page of its adapter and shows the current one.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import a.b.g.i.u;

public class ViewPager extends FrameLayout {
    public u adapter;
    public Object[] pages;
    public int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(u adapter) {
        this.adapter = adapter;
        this.pages = new Object[adapter.a()];
        adapter.b(this);
        for (int i = 0; i < pages.length; i++) {
            pages[i] = adapter.a(this, i);
        }
        adapter.b(this, current, pages[current]);
        adapter.a(this);
        showCurrent();
    }

    public void setCurrentItem(int item) {
        current = item;
        if (adapter != null) {
            adapter.b(this);
            adapter.b(this, item, pages[item]);
            adapter.a(this);
            showCurrent();
        }
    }

    public int getCurrentItem() {
        return current;
    }

    @Override
    public void onViewAdded(View child) {
        showCurrent();
    }

    public void showCurrent() {
        for (int i = 0; adapter != null && i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(pages[current] != null && adapter.a(child, pages[current]) ? VISIBLE : GONE);
        }
    }
}
