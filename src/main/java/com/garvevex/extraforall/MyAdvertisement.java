/*
 * Creates a smart banner whose ad unit id comes from a string resource, and starts loading it as
 * soon as the object is built. When a load succeeds, the banner replaces everything inside the
 * supplied layout, filling its width.
 */
package com.garvevex.extraforall;

import android.content.Context;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norvifen.jeuream.R;

public class MyAdvertisement {
 
	Context con;
	RelativeLayout rlLayout;

	private AdView mAdView;
	public static InterstitialAd mInterstitial;

	public MyAdvertisement(Context con, RelativeLayout rlLayout) {
		this.con = con;
		this.rlLayout = rlLayout;
		displayBanner();
	}

	public void displayBanner() {

		mAdView = new AdView(con);
		mAdView.setAdUnitId(con.getResources().getString(R.string.smart_banner_id));

		mAdView.setAdSize(AdSize.SMART_BANNER);
		mAdView.loadAd(new AdRequest.Builder().build());

		mAdView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Clearing the layout first also detaches mAdView if it was added earlier, so a
				// repeated onAdLoaded can add it again without a second-parent error.
				rlLayout.removeAllViews();
				rlLayout.addView(mAdView, params);

			}
		});
	}
}
