/*
 * Click handler that calls MainActivity.signOut for the stored activity; the clicked view is not
 * used.
 */
package app.ui.callbacks;

import android.view.View;

import com.bramevik.supervpnfree.activity.MainActivity;

/**
 * 点击时退出当前 Google 账户.
 */
public class SignOutClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public SignOutClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.signOut(activity);
    }
}
