package com.misarel.callblocker;

import android.os.Bundle;

final class PageChangeListener implements android.support.v4.view.bg
{
    final CallBlockerActivity activity;

    @Override
    public final void a (int state)
    {
    }

    @Override
    public final void a (int position, float positionOffset)
    {
    }

    @Override
    public final void b (int position)
    {
        // Only position 3 is logged, with empty parameters; other positions do nothing.
        if (position == 3) {
            Bundle params = new Bundle();
            activity.firebaseAnalytics.a("tab_selected_more_features", params);
        }
    }

    PageChangeListener(CallBlockerActivity callblockeractivity)
    {
        activity = callblockeractivity;
    }
}
