/*
 * Click handler that triggers a fresh purchase query on the main activity; it keeps only the
 * activity reference.
 */
package app.ui.callbacks;

import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;

public class RecoverClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public RecoverClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.queryPurchases(activity);
    }
}
