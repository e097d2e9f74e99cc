/*
 * Owns two interstitial ads, a first choice and a fallback, and shares plain load-state fields
 * with their listeners. loadFirstAd stamps the start time and sets loading. If the first ad fails,
 * its listener calls loadSecondAd, and a success on either ad sets loaded. showAd shows whichever
 * ad is ready, preferring the first, then clears both flags so that a new load cycle has to begin.
 */
package app.ads;

import android.app.Activity;

import com.facebook.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class InterstitialAdManager
{
	public InterstitialAd firstAd;
	public InterstitialAd secondAd;
	public boolean loading = false;
	public boolean loaded = false;
	public long loadStartTime = 0;

	public InterstitialAdManager(Activity activity)
	{
		// Initialization runs before either ad is built. The app id and both ad unit ids are read
		// from resources with getString.
		MobileAds.initialize(activity, activity.getString(R.style.Base_TextAppearance_AppCompat_Menu), null);

		firstAd = new InterstitialAd(activity);
		firstAd.setAdUnitId(activity.getString(R.style.Base_TextAppearance_AppCompat_SearchResult));

		secondAd = new InterstitialAd(activity);
		secondAd.setAdUnitId(activity.getString(R.style.Base_TextAppearance_AppCompat_SearchResult_Subtitle));

		// Each listener gets this manager so it can write loading, loaded and read loadStartTime.
		firstAd.setAdListener(new FirstInterstitialListener(this, activity));
		secondAd.setAdListener(new SecondInterstitialListener(this, activity));
	}

	public void loadFirstAd()
	{
		loadStartTime = System.currentTimeMillis();
		loading = true;
		loaded = false;
		AdRequest adRequest = new AdRequest.Builder().build();
		firstAd.loadAd(adRequest);
	}

	/**
	 * This does not restamp loadStartTime, so the time reported for the second ad includes the
	 * first attempt.
	 */
	public final void loadSecondAd()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		secondAd.loadAd(adRequest);
	}

	public void showAd()
	{
		try
		{
			if (firstAd.isLoaded())
			{
				firstAd.show();
			}
			else if (secondAd.isLoaded())
			{
				secondAd.show();
			}
		}
		finally
		{
			// These lines run even if show throws, and also when neither ad was ready, so a new
			// load is needed before the next showAd can show anything.
			loading = false;
			loaded = false;
		}
	}
}
