// Stand-in for the support library's ViewPager: makes every page of its adapter and shows the current one.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {
    public PagerAdapter adapter;
    public Object[] pages;
    public int current;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        this.pages = new Object[adapter.getCount()];
        adapter.startUpdate(this);
        // Makes every page at once, unlike the support ViewPager, which makes only the current
        // page and its neighbours within the offscreen limit.
        for (int i = 0; i < pages.length; i++) {
            pages[i] = adapter.instantiateItem(this, i);
        }
        adapter.setPrimaryItem(this, current, pages[current]);
        adapter.finishUpdate(this);
        showCurrent();
    }

    public void setCurrentItem(int item) {
        current = item;
        if (adapter != null) {
            adapter.startUpdate(this);
            adapter.setPrimaryItem(this, item, pages[item]);
            adapter.finishUpdate(this);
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
            child.setVisibility(pages[current] != null && adapter.isViewFromObject(child, pages[current]) ? VISIBLE : GONE);
        }
    }
}
