// Stand-in for Facebook Audience Network's AdView: an empty LinearLayout; loadAd loads nothing.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AdView extends LinearLayout {
    /**
     * The placement id and size are ignored.
     */
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
