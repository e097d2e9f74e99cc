package app.ui.callbacks;

import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;

public class RefreshClickListener implements View.OnClickListener{

    public final MainActivity activity;

    public RefreshClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Restarts the VPN flow on click.
        MainActivity.startConnectionFlow(activity);
    }

}
