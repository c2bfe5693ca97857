/*
 * Robolectric tests of the main activity and the screens it leads to. Each test builds
 * CallBlockerActivity and reads its pager, tabs, views and started intents through Robolectric
 * shadows. The permission test goes on into CheckPermissionsActivity, and the ad tests use
 * BillingHelper's recorded purchase to check the ad area.
 */
package com.misarel.callblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.misarel.billing.BillingHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: the main screen's pages, the action button, the service, the permission screen and
 * the ad area.
 */
@RunWith(RobolectricTestRunner.class)
public class CallBlockerActivityTest {
    private Application app;

    @Before
    public void setUp() {
        app = TestPhone.setUp();
    }

    @Test
    public void startsOnFourPagesWithTheServiceAndTheActionButton() {
        CallBlockerActivity activity = Robolectric.buildActivity(CallBlockerActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(4, tabs.getTabCount());
        assertEquals(4, activity.pagerAdapter.getCount());
        // Tab texts come from the app's strings, so this checks the label on the third tab.
        assertEquals("Blacklist", tabs.getTabAt(2).getText());
        assertEquals(BlockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // No started activity means every permission check passed and the permission screen stayed
        // closed.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Page 0 is the status tab, filled in onResume from the block-calls preference.
        assertEquals("Call blocking is on", ((TextView) activity.pagerAdapter.getItem(0).getView()).getText());

        View action = activity.findViewById(R.id.buttonAction);
        // Expected action button visibility for pages 0 to 3: shown only on pages 1 and 2.
        int[] shown = {View.GONE, View.VISIBLE, View.VISIBLE, View.GONE};
        for (int page = 0; page < 4; page++) {
            tabs.getTabAt(page).select();
            // Idle so the page change reaches the activity before visibility is read.
            TestPhone.idle();
            assertEquals(page, activity.pager.getCurrentItem());
            assertEquals(shown[page], action.getVisibility());
        }
        // The tabs follow a swipe.
        activity.pager.setCurrentItem(1);
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void missingPermissionOpensThePermissionScreenUntilGranted() {
        // Denying this one permission is enough to send the activity to CheckPermissionsActivity.
        shadowOf(app).denyPermissions("android.permission.READ_CALL_LOG");
        CallBlockerActivity activity = Robolectric.buildActivity(CallBlockerActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckPermissionsActivity.class.getName(), next.getComponent().getClassName());

        CheckPermissionsActivity check = Robolectric.buildActivity(CheckPermissionsActivity.class, next).setup().get();
        // The screen lists the missing permission by name in its text.
        assertTrue(((TextView) check.findViewById(R.id.textPermissions)).getText().toString().contains("READ_CALL_LOG"));
        check.findViewById(R.id.buttonRetry).performClick();
        // Retry while the permission is still denied keeps the screen open.
        assertFalse(check.isFinishing());
        check.findViewById(R.id.buttonSettings).performClick();
        // The settings button opens this app's details page in the system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(check).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions("android.permission.READ_CALL_LOG");
        check.findViewById(R.id.buttonRetry).performClick();
        // Once the permission is granted, Retry finishes the screen.
        assertTrue(check.isFinishing());
    }

    @Test
    public void settingsLinksOpenTheirPages() {
        CallBlockerActivity activity = Robolectric.buildActivity(CallBlockerActivity.class).setup().get();
        activity.pager.setCurrentItem(3);
        TestPhone.idle();
        SettingsFragment settings = (SettingsFragment) activity.pagerAdapter.getItem(3);
        String[] keys = {"pref_support", "pref_submit_review", "pref_other_apps", "pref_share"};
        // Paired by index with keys: the first three open a URI, and share opens a chooser, which
        // carries an action but no data.
        String[] opened = {"mailto:support@misarel.com", "market://details?id=com.misarel.callblocker", "market://search?q=pub:Misarel", Intent.ACTION_CHOOSER};
        for (int i = 0; i < keys.length; i++) {
            settings.findPreference(keys[i]).performClick();
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Intents with data are compared by their URI, the share chooser by its action.
            assertEquals(opened[i], next.getData() != null ? next.getData().toString() : next.getAction());
        }
    }

    @Test
    public void adAreaHidesWhenNoAdLoads() {
        CallBlockerActivity activity = Robolectric.buildActivity(CallBlockerActivity.class).setup().get();
        // Idle lets the ad request finish; no ad loads in tests, so the area is hidden while no
        // purchase is recorded.
        TestPhone.idle();
        assertEquals(View.GONE, activity.findViewById(R.id.layoutAds).getVisibility());
        assertFalse(activity.adFreeHelper.isNoAdsPurchased(activity));
    }

    @Test
    public void recordedNoAdsPurchaseHidesTheAdArea() {
        BillingHelper.recordPurchase(app, "no_ads_version");
        // The purchase is recorded before the activity exists, so create alone already hides the
        // area.
        CallBlockerActivity activity = Robolectric.buildActivity(CallBlockerActivity.class).create().get();
        assertEquals(View.GONE, activity.findViewById(R.id.layoutAds).getVisibility());
        assertTrue(activity.adFreeHelper.isNoAdsPurchased(activity));
    }
}
