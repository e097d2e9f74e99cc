/*
 * Reports the load time of the fallback native ad to the analytics tracker as ad_load.native.s2. A
 * failure of this last attempt is ignored, so no further request follows.
 */
package app.ads;

import android.app.Activity;

import app.vpn.core.ui.ads.NativeAdManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bramevik.supervpnfree.activity.ExApplication;

public class NativeAdSecondListener extends AdListener
{
	public final NativeAdManager host;
	public final Activity activity;

	public NativeAdSecondListener(NativeAdManager host, Activity activity)
	{
		this.host = host;
		this.activity = activity;
	}

	/**
	 * This is left empty, so after the fallback fails nothing else is tried.
	 */
	@Override
	public void onAdFailedToLoad(int errorCode)
	{
	}

	@Override
	public void onAdLoaded()
	{
		long loadEndTime = System.currentTimeMillis();
		// This uses the same host start stamp as the first request, so the figure covers both
		// attempts unless the host restamps it before the second request.
		long loadDuration = loadEndTime - host.loadStartTime;
		if (loadDuration > 0)
		{
			Tracker tracker = ((ExApplication) activity
					.getApplication()).getTracker();
			tracker.send(new HitBuilders.TimingBuilder().setCategory("ad_load")
					.setValue(loadDuration)
					.setVariable("ad_load.native.s2")
					.build());
		}
	}
}
