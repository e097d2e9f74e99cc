/*
 * Click handler that starts the activity's login flow with the flag true, the same call the dialog
 * confirm handler makes.
 */
package app.ui.callbacks;

import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;

/**
 * 点击时启动登录或购买流程.
 */
public class PurchaseClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public PurchaseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.startLoginFlow(activity, true);
    }
}
