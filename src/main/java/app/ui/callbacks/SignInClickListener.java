/*
 * Click handler that requests sign-in on the main activity, with the flag argument set to true.
 */
package app.ui.callbacks;

import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;

public class SignInClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public SignInClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.requestSignIn(activity, true);
    }
}
