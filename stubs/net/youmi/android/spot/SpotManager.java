// Stand-in for the ad SDK's interstitial (spot) ads, which can't be had here: it loads and shows nothing, only logs the calls.
package net.youmi.android.spot;

import android.content.Context;
import android.util.Log;

public class SpotManager {
	private static SpotManager instance;

	public static synchronized SpotManager getInstance(Context context) {
		if (instance == null)
			instance = new SpotManager();
		return instance;
	}

	public void loadSpotAds() {
		Log.i("SpotManager", "loadSpotAds: stand-in, no ads");
	}

	public void showSpotAds(Context context) {
		Log.i("SpotManager", "showSpotAds: stand-in, no ads");
	}
}
