/*
 * Ends the interstitial load cycle of InterstitialAdManager for the fallback ad. On success or
 * failure it clears loading and sets loaded. On success it also reports the elapsed time as
 * ad_load.full.s2.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bramevik.supervpnfree.activity.ExApplication;

public class SecondInterstitialListener extends AdListener
{
	public final InterstitialAdManager manager;
	public final Activity activity;

	public SecondInterstitialListener(InterstitialAdManager manager, Activity activity)
	{
		this.manager = manager;
		this.activity = activity;
	}

	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		manager.loading = false;
		manager.loaded = true;
	}

	@Override
	public void onAdLoaded()
	{
		manager.loading = false;
		manager.loaded = true;

		long loadEndTime = System.currentTimeMillis();
		// loadStartTime is stamped only by loadFirstAd, so this span includes the first ad's
		// failed attempt. For example, if the first ad fails 1,200 ms after the start and this one
		// loads 900 ms later, 2,100 is sent.
		long loadDuration = loadEndTime - manager.loadStartTime;
		if (loadDuration > 0)
		{
			Tracker tracker = ((ExApplication) activity
					.getApplication()).getTracker();
			tracker.send(new HitBuilders.TimingBuilder().setCategory("ad_load")
					.setValue(loadDuration)
					.setVariable("ad_load.full.s2")
					.build());
		}
	}
}
