package com.misarel.callblocker;

import android.view.View;

import com.google.android.gms.ads.AdListener;

final class AdStatusListener extends AdListener {
    final CallBlockerActivity activity;

    @Override
    public final void onAdFailedToLoad(int i) {
        // Collapsing the container keeps an empty ad slot from showing.
        activity.adLayout.setVisibility(View.GONE);
    }

    @Override
    public final void onAdLoaded() {
        // Both the container and the ad view must be shown.
        activity.adLayout.setVisibility(View.VISIBLE);
        activity.adView.setVisibility(View.VISIBLE);
    }
    AdStatusListener(CallBlockerActivity ca) {
        super();
        activity = ca;
    }
}
