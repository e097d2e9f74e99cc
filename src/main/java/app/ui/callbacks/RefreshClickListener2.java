package app.ui.callbacks;

import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;

public class RefreshClickListener2 implements View.OnClickListener {

    public final MainActivity activity;

    public RefreshClickListener2(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Does the same as RefreshClickListener.
        MainActivity.startConnectionFlow(activity);
    }
}
