/*
 * Puts each loaded native ad into the activity's placeholder frame. It inflates a fresh ad view,
 * lets the host fill it, replaces whatever the frame held and records the new view in the host's
 * list.
 */
package app.ads;

import android.widget.FrameLayout;

import app.vpn.core.ui.ads.NativeAdManager;

import com.caberawitvpn.bukablokirgratis.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener
{
	public final NativeAdManager host;

	public NativeAdLoadedListener(NativeAdManager host)
	{
		this.host = host;
	}

	@Override
	public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) // 现在来显示广告
	{
		// The frame is looked up on every load, so the activity's current layout must contain
		// fl_adplaceholder when an ad arrives.
		FrameLayout frameLayout = (FrameLayout) host.activity.findViewById(R.id.fl_adplaceholder);
		UnifiedNativeAdView adView = (UnifiedNativeAdView) host.activity.getLayoutInflater()
				.inflate(R.layout.ad_unified, null);
		host.populateAdView(unifiedNativeAd, adView); // 绑定广告内容
		// Only the newest ad stays in the frame; earlier views are detached but remain in
		// host.views.
		frameLayout.removeAllViews(); // 清除已经有的
		frameLayout.addView(adView);
		host.views.add(adView);
	}
}
