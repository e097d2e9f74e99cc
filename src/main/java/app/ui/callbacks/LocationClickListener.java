/*
 * Click handler that opens the location screen only while the VPN is disabled; its result comes
 * back to the activity under request code 109.
 */
package app.ui.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.facebook.R;
import com.bramevik.supervpnfree.activity.LocationActivity;
import com.bramevik.supervpnfree.activity.MainActivity;
import com.bramevik.supervpnfree.logic.VpnStateService;

public class LocationClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public LocationClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // With no service reference from the activity the state can't be read, so the click is
      // ignored.
      if(MainActivity.getVpnService(activity) == null){
          return;
      }

      // 只有 VPN 断开时才能切换位置
      if(MainActivity.getVpnService(activity).getState() == VpnStateService.State.DISABLED){
        Intent intent = new Intent(activity, LocationActivity.class);
        activity.startActivityForResult(intent, 109);
      }else{
        // Any state other than DISABLED shows a short toast and the location screen is not opened.
        Toast.makeText(activity, R.style.Base_V21_Theme_AppCompat_Light, Toast.LENGTH_SHORT).show();
      }
    }
}
