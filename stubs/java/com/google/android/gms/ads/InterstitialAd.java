// Stand-in for Google Mobile Ads' InterstitialAd: no ad ever loads; loadAd reports ERROR_CODE_NO_FILL to the listener.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) {
            // Fails at once inside loadAd, where the real ad loads asynchronously.
            listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
