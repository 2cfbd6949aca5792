// Stand-in for the ad SDK's AdManager, which can't be had here: it shows no ads, only logs the call.
package net.youmi.android;

import android.content.Context;
import android.util.Log;

public class AdManager {
	private static AdManager instance;

	public static synchronized AdManager getInstance(Context context) {
		if (instance == null)
			instance = new AdManager();
		return instance;
	}

	public void init(String appId, String appSecret, boolean isTestModel) {
		Log.i("AdManager", "init " + appId + ": stand-in, no ads");
	}
}
