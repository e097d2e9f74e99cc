/*
 * Click handler that starts the stored activity's connection flow through a static MainActivity
 * call, ignoring which view was clicked.
 */
package app.ui.callbacks;

import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;

public class ConnectClickListener implements View.OnClickListener{

    public final MainActivity activity;

    public ConnectClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.startConnectionFlow(activity);
    }

}
