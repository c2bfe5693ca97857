/*
 * Supplies the four main pages by position: status, calls, blocked list and settings. Each
 * fragment is created on its first request and kept in a sparse array, so later getItem calls for
 * the same position return the same object.
 */
package com.misarel.callblocker;

import android.support.v4.app.Fragment;
import android.util.SparseArray;

public final class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
    private final int pageCount = 4;
    SparseArray<Fragment> fragments = new SparseArray<>(pageCount);

    public MainPagerAdapter(android.support.v4.app.FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public final Fragment getItem(int pos) {
        Fragment fragment = fragments.get(pos);
        if (fragment == null) {
            if (pos == 0) fragment = new StatusFragment();
            else if (pos == 1) fragment = new CallsFragment();
            else if (pos == 2) fragment = new BlockedListFragment();
            else if (pos == 3) fragment = new SettingsFragment();
            fragments.put(pos, fragment);
        }
        return fragment;
    }

    @Override
    public final int getItemPosition(Object object) {
        // Returning POSITION_NONE marks every page as no longer in place whenever
        // notifyDataSetChanged runs.
        return POSITION_NONE;
    }

    @Override
    public final int getCount() {
        return pageCount;
    }
}
