/*
 * Click handler that opens the smart route screen for a result under request code 108, the same
 * code the smart route dialog handler uses.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.activity.SmartRouteActivity;

public class SmartRouteClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public SmartRouteClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Below Lollipop (API 21) the click does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Intent intent = new Intent(this.activity, SmartRouteActivity.class);
            this.activity.startActivityForResult(intent, 108);
        }
    }
}
