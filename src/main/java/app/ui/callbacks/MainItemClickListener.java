/*
 * Routes taps on drawer list rows to the drawer adapter, using the row view's Integer tag as the
 * item to open.
 */
package app.ui.callbacks;

import android.view.View;
import android.widget.AdapterView;

import com.bramevik.supervpnfree.activity.MainActivity;

public class MainItemClickListener implements AdapterView.OnItemClickListener {
    public final MainActivity activity;

    public MainItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object tag = view.getTag();
        // Rows without a tag are ignored; a tag that is not an Integer fails the cast.
        if (tag != null) {
            MainActivity.getDrawerAdapter(activity).openItem(((Integer) tag).intValue());
        }
    }
}
