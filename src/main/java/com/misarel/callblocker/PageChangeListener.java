/*
 * Logs a tab_selected_more_features analytics event each time the pager selects page 3. Scroll
 * callbacks and all other pages are ignored.
 */
package com.misarel.callblocker;

import android.os.Bundle;

final class PageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener
{
    final CallBlockerActivity activity;

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public final void onPageSelected(int position)
    {
        if (position == 3) {
            // The event is sent with an empty Bundle, so it carries no parameters.
            Bundle params = new Bundle();
            activity.firebaseAnalytics.logEvent("tab_selected_more_features", params);
        }
    }

    PageChangeListener(CallBlockerActivity callblockeractivity)
    {
        activity = callblockeractivity;
    }
}
