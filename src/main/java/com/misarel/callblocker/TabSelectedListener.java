package com.misarel.callblocker;

final class TabSelectedListener implements android.support.design.widget.ca
{
    final CallBlockerActivity activity;

    @Override
    public final void a (android.support.design.widget.cf tab)
    {
        // Passes the chosen position to the pager and to updateActionButton, so both stay in step
        // with the tab.
        int position = tab.c();
        activity.pager.b(position);
        activity.updateActionButton(position);
    }

    TabSelectedListener(CallBlockerActivity callBlockerActivity)
    {
        activity = callBlockerActivity;
    }
}
