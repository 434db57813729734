// Stand-in for the Tapjoy ad SDK, which is not rebuilt here: it makes no network call and hands
// out a plain placeholder banner.
package com.tapjoy;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class TapjoyConnect {
	private static TapjoyConnect instance;

	/**
	 * Connects the app; the instance exists from here on.
	 */
	public static void requestTapjoyConnect(Context context, String appId,
			String secretKey) {
		instance = new TapjoyConnect();
	}

	/**
	 * @return the instance made by requestTapjoyConnect, or null before it
	 */
	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	/**
	 * Hands the notifier a banner-sized placeholder that reads "Ad".
	 */
	public void getDisplayAd(Context context, TapjoyDisplayAdNotifier notifier) {
		TextView banner = new TextView(context);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.WHITE);
		banner.setBackgroundColor(Color.DKGRAY);
		int height = (int) (50 * context.getResources().getDisplayMetrics().density);
		banner.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height));
		// Answers at once and never fails; Tapjoy itself fetches the ad over the network.
		notifier.getDisplayAdResponse(banner);
	}
}
