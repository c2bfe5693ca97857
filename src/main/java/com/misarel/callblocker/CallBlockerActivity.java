/*
 * Builds the tabbed main screen, wires its listeners, then starts the ad, the purchase query,
 * blocking and the permission check, in that order. The fields are package-visible because the
 * helper listeners get the activity and reach the pager, adapter, ad view and ad-free helper
 * through it. A notification's flag_view_log extra is saved for CallsFragment, and at the end of
 * onCreate it selects the Calls tab. After the add screens return, onActivityResult reloads the
 * blacklist and call lists.
 */
package com.misarel.callblocker;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.misarel.billing.BillingHelper;

/**
 * The main screen: tabs Status, Calls, Blacklist and Settings over a pager, the action button and
 * the ad area. It starts the blocking and asks for the permissions it needs.
 */
public class CallBlockerActivity extends AppCompatActivity {
    FirebaseAnalytics firebaseAnalytics;
    ViewPager pager;
    MainPagerAdapter pagerAdapter;
    AdFreeHelper adFreeHelper;
    LinearLayout adLayout;
    AdView adView;
    private FloatingActionButton buttonAction;

    // Shows the action button on the Calls and Blacklist pages only
    final void updateActionButton(int position) {
        // Pages 0 (Status) and 3 (Settings) have no action.
        if (position != 1 && position != 2) {
            buttonAction.setVisibility(View.GONE);
            return;
        }
        buttonAction.setVisibility(View.VISIBLE);
        // Index 1 is the Calls page. Its fragment may be null or not yet attached, and then its
        // icon is left as it is.
        Fragment calls = pagerAdapter.fragments.get(1);
        if (position == 2) {
            // The Blacklist page always shows add, while the Calls page lets CallsFragment choose
            // its icon.
            buttonAction.setImageResource(R.drawable.ic_add);
        } else if (calls != null && calls.isAdded()) {
            ((CallsFragment) calls).updateActionIcon();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.call_blocker_activity);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // RateAppHelper counts the starts.
        PreferenceUtils.putLong(this, "pref_app_starts", PreferenceUtils.getLong(this, "pref_app_starts") + 1);
        // A blocked-call notification opens the blocked log: CallsFragment reads the flag.
        boolean viewLog = getIntent().getBooleanExtra("flag_view_log", false);
        if (viewLog) {
            BlockListRepository.saveIntSetting(this, "flag_view_log", 1);
        }

        TabLayout tabLayout = findViewById(R.id.tabs);
        // The tab order must match the pager's page order, since tab and page indexes are used as
        // one (1 = Calls, 2 = Blacklist).
        int[] titles = {R.string.tab_status, R.string.tab_calls, R.string.tab_blacklist, R.string.settings};
        for (int title : titles) {
            tabLayout.addTab(tabLayout.newTab().setText(title));
        }
        pager = findViewById(R.id.pager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);
        // Swipes move the tab indicator. The next two listeners get the activity for their own
        // handling of page and tab changes.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        pager.addOnPageChangeListener(new PageChangeListener(this));
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
        buttonAction = findViewById(R.id.buttonAction);
        buttonAction.setOnClickListener(new FabClickListener(this, tabLayout));
        // The pager opens on page 0, so the button starts hidden.
        updateActionButton(0);

        adLayout = findViewById(R.id.layoutAds);
        adView = new AdView(this);
        adView.setAdListener(new AdStatusListener(this));
        adLayout.addView(adView);
        adView.loadAd();
        // Set before the purchase query starts, so BillingResultListener can reach it through the
        // activity.
        adFreeHelper = new AdFreeHelper(this);
        BillingHelper.queryPurchases(this, new BillingResultListener(this));

        // Called before the permission check, so it does not wait for missing permissions to be
        // granted.
        BlockService.updateBlocking(this);
        // The permission screen opens only when at least one entry of PERMISSIONS is denied.
        if (!CheckPermissionsActivity.deniedPermissions(this, CheckPermissionsActivity.PERMISSIONS).isEmpty()) {
            startActivity(new Intent(this, CheckPermissionsActivity.class));
        }
        if (viewLog) {
            // Done after the tab and pager listeners are attached, so they see this selection.
            tabLayout.getTabAt(1).select();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The add screens (AddOptionClickListener) return here.
        if (requestCode == 10101) {
            // Both lists reload, whichever page started the add screen.
            BlockedListFragment.refreshList();
            CallsFragment.refreshCallList();
        }
    }
}
