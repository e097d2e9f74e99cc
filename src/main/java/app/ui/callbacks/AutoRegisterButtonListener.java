/*
 * Click listener that starts automatic registration by calling the activity's static autoRegister
 * helper with the stored activity.
 */
package app.ui.callbacks;

import android.view.View;

import com.bramevik.supervpnfree.activity.AutoRegisterActivity;

public class AutoRegisterButtonListener implements View.OnClickListener {


    public final AutoRegisterActivity activity;

    public AutoRegisterButtonListener(AutoRegisterActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(View v) {
        AutoRegisterActivity.autoRegister(activity);
    }


}
