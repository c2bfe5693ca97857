package com.misarel.callblocker;

import com.google.android.gms.ads.AdListener;

final class AdStatusListener extends AdListener {
    final CallBlockerActivity activity;

    @Override
    public final void onAdFailedToLoad(int i) {
        CallBlockerActivity callblockeractivity = activity;
        // 8 is View.GONE; collapsing the container keeps an empty ad slot from showing.
        callblockeractivity.adLayout.setVisibility(8);
    }

    @Override
    public final void onAdLoaded() {
        // 0 is View.VISIBLE; both the container and the ad view must be shown.
        activity.adLayout.setVisibility(0);
        activity.adView.setVisibility(0);
    }
    AdStatusListener(CallBlockerActivity ca) {
        super();
        activity = ca;
    }
}
