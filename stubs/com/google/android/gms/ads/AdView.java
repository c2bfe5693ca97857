// Stand-in for the ad service's banner view (the ad SDK is not served here): no ad ever loads,
// and every load tells the listener that it failed.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    /** The ad service's answer when it has no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    /** Stops the view: a pending answer is dropped. */
    public void destroy() {
        listener = null;
    }
}
