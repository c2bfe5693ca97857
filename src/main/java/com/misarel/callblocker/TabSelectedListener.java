/*
 * Keeps the pager and the floating action button in step with the tab bar. Selecting a tab moves
 * the pager to the same index and updates the button for that position. Unselect and reselect do
 * nothing.
 */
package com.misarel.callblocker;

final class TabSelectedListener implements android.support.design.widget.TabLayout.OnTabSelectedListener
{
    final CallBlockerActivity activity;

    @Override
    public final void onTabSelected(android.support.design.widget.TabLayout.Tab tab)
    {
        int position = tab.getPosition();
        // Assumes tab positions and pager pages line up one to one.
        activity.pager.setCurrentItem(position);
        activity.updateActionButton(position);
    }

    @Override
    public final void onTabUnselected(android.support.design.widget.TabLayout.Tab tab)
    {
    }

    @Override
    public final void onTabReselected(android.support.design.widget.TabLayout.Tab tab)
    {
    }

    TabSelectedListener(CallBlockerActivity callBlockerActivity)
    {
        activity = callBlockerActivity;
    }
}
