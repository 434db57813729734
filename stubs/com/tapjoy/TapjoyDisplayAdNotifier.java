// Stand-in for the Tapjoy ad SDK, which is not rebuilt here: only the members this app calls.
package com.tapjoy;

import android.view.View;

/**
 * Receives the banner view, or the reason there is none, from {@link TapjoyConnect#getDisplayAd}.
 */
public interface TapjoyDisplayAdNotifier {

	void getDisplayAdResponse(View view);

	void getDisplayAdResponseFailed(String error);
}
