/*
 * Hides the FAQ screen's loading indicator when a page finishes or fails to load. On failure it
 * also shows a short toast from a string resource. hideLoading can therefore run twice when a
 * failed load is followed by onPageFinished.
 */
package app.ui.callbacks;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.facebook.R;
import com.bramevik.supervpnfree.activity.FaqActivity;

public class FaqWebClient extends WebViewClient {


    public final FaqActivity activity;

    public FaqWebClient(FaqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        FaqActivity.hideLoading(this.activity);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {

        FaqActivity.hideLoading(this.activity);

        Toast.makeText(activity, R.style.Base_Widget_AppCompat_ActionBar_TabText, Toast.LENGTH_SHORT).show();
    }

}
