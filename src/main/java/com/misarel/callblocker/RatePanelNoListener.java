/*
 * Click handler for the rate panel's no choice; records it through RateAppHelper.onRateNo with the
 * clicked view's context.
 */
package com.misarel.callblocker;

import android.view.View;

final class RatePanelNoListener implements View.OnClickListener {

    final CallsFragment fragment;
    final View view;

    RatePanelNoListener(CallsFragment fragment, View view) {
        super();
        this.fragment = fragment;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        RateAppHelper.onRateNo(view.getContext(), null);
        // Hides the panel captured at construction, not the clicked view passed as a parameter.
        this.view.setVisibility(View.GONE);
    }
}
