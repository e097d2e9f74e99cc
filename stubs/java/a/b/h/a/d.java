// Stand-in for the support library's ActionBar, over the platform android.app.ActionBar.
package a.b.h.a;

import android.app.ActionBar;

public class d {
    public final ActionBar bar;

    public d(ActionBar bar) {
        this.bar = bar;
    }

    public void a(CharSequence title) {
        bar.setTitle(title);
    }

    /** Display home as up. */
    public void c(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    /** Home button enabled. */
    public void d(boolean enabled) {
        bar.setHomeButtonEnabled(enabled);
    }

    public void d() {
        bar.hide();
    }

    public void f() {
        bar.show();
    }
}
