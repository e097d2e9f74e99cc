/*
 * Click handler that asks MainActivity to reveal the stored activity's main content; the clicked
 * view itself is ignored.
 */
package app.ui.callbacks;

import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;

public class CheckingContinueClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CheckingContinueClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.revealMainContent(activity);
    }
}
