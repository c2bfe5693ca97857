// Stand-in for the ad service's listener (the ad SDK is not served here): AdView calls it.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
