package app.vpn.core.ui.ads;

import android.app.Activity;
import android.view.ViewGroup;

import app.ads.NativeAdFirstListener;
import app.ads.NativeAdLoadedListener;
import app.ads.NativeAdSecondListener;

import com.caberawitvpn.bukablokirgratis.R;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a native ad from the first slot, falling back to the second; every view shown is kept in
 * views until the activity destroys it.
 */
public class NativeAdManager {
    public final Activity activity;
    /**
     * This method only binds the ad; adding the view to views happens elsewhere.
     */
    public List<UnifiedNativeAdView> views = new ArrayList<UnifiedNativeAdView>();
    public long loadStartTime = 0;

    public NativeAdManager(Activity activity, ViewGroup adWrapper) {
        this.activity = activity;
    }

    public void loadAd() {
        // The listeners of both slots measure their load time from here.
        loadStartTime = System.currentTimeMillis();
        // Each call builds a new loader, and the loaded-ad listener is bound to this manager.
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.native_ad_unit_1))
                .forUnifiedNativeAd(new NativeAdLoadedListener(this))
                .withAdListener(new NativeAdFirstListener(this, activity))
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * loadStartTime is not reset here, so the time measured for a fallback load includes the
     * failed first attempt.
     */
    public final void loadSecondAd() {
        AdLoader adLoader = new AdLoader.Builder(activity, activity.getString(R.string.native_ad_unit_2))
                .forUnifiedNativeAd(new NativeAdLoadedListener(this))
                .withAdListener(new NativeAdSecondListener(this, activity))
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    public void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Only binds the ad to the view; the view is not added to views here.
        adView.setNativeAd(nativeAd);
    }
}
