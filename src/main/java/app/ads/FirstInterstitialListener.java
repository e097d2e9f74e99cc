/*
 * Handles the result of loading the first interstitial held by InterstitialAdManager. A failure
 * starts loading the second ad. A success marks the manager as loaded and sends the load time to
 * the application's analytics tracker.
 */
package app.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.bramevik.supervpnfree.activity.ExApplication;

public class FirstInterstitialListener extends AdListener
{
	public final InterstitialAdManager manager;
	public final Activity activity;

	public FirstInterstitialListener(InterstitialAdManager manager, Activity activity)
	{
		this.manager = manager;
		this.activity = activity;
	}

	/**
	 * This changes no flags, so loading stays true until SecondInterstitialListener reports for
	 * the fallback ad.
	 */
	@Override
	public void onAdFailedToLoad(int errorCode)
	{
		// fall back to the second interstitial
		manager.loadSecondAd();
	}

	@Override
	public void onAdLoaded()
	{
		manager.loading = false;
		manager.loaded = true;

		long loadEndTime = System.currentTimeMillis();
		// The time is measured from the stamp set in loadFirstAd. For example, a start at 1,000 ms
		// and a load at 3,500 ms sends 2,500. A gap of zero or less sends nothing.
		long loadDuration = loadEndTime - manager.loadStartTime;
		if (loadDuration > 0)
		{
			Tracker tracker = ((ExApplication) activity
					.getApplication()).getTracker();
			tracker.send(new HitBuilders.TimingBuilder().setCategory("ad_load")
					.setValue(loadDuration)
					.setVariable("ad_load.full.s1")
					.build());
		}
	}
}
