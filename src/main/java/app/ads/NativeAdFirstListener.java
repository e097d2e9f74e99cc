/*
 * Listens to the first native ad request of NativeAdManager. On failure it asks the host to load
 * the second native ad. On success it sends the load time to the analytics tracker under
 * ad_load.native.s1. It does not display the ad itself.
 */
package app.ads;

import android.app.Activity;

import app.vpn.core.ui.ads.NativeAdManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bramevik.supervpnfree.activity.ExApplication;

public class NativeAdFirstListener extends AdListener
{
	public final NativeAdManager host;
	public final Activity activity;

	public NativeAdFirstListener(NativeAdManager host, Activity activity)
	{
		this.host = host;
		this.activity = activity;
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		// fall back to the second native ad
		host.loadSecondAd();
	}

	@Override
	public void onAdLoaded()
	{
		long loadEndTime = System.currentTimeMillis();
		// The time is based on the start stamp the host keeps. Only a positive gap is reported;
		// for example, a start at 2,000 ms and a load at 2,600 ms sends 600.
		long loadDuration = loadEndTime - host.loadStartTime;
		if (loadDuration > 0)
		{
			Tracker tracker = ((ExApplication) activity
					.getApplication()).getTracker();
			tracker.send(new HitBuilders.TimingBuilder().setCategory("ad_load")
					.setValue(loadDuration)
					.setVariable("ad_load.native.s1")
					.build());
		}
	}
}
