/*
 * Routes floating action button taps by the selected tab. Tab 1 goes to
 * CallsFragment.onActionClicked, tab 2 opens AddDialogs.showAddOptionsDialog with argument 1, and
 * any other tab does nothing.
 */
package com.misarel.callblocker;

import android.support.design.widget.TabLayout;
import android.view.View;

final class FabClickListener implements View.OnClickListener {
    final CallBlockerActivity activity;
    final TabLayout tabLayout;

    @Override
    public final void onClick (View view) {
        // The tab position is read at click time, so the action always follows the tab shown now.
        int position = tabLayout.getSelectedTabPosition();
        switch (position) {
            case 1:
                CallsFragment.onActionClicked();
                break;
            case 2:
                AddDialogs.showAddOptionsDialog(activity, 1);
                break;
            default:
                break;
        }
    }

    FabClickListener(CallBlockerActivity callBlockerActivity, TabLayout mTabLayout) {
        activity = callBlockerActivity;
        tabLayout = mTabLayout;
    }
}
