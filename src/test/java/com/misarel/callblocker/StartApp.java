package com.misarel.callblocker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.CallLog;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric, as a phone would: `mvn -q test -Dtest=StartApp`.
 * It registers the phone's contacts and call log with a few entries, grants the permissions,
 * creates CallBlockerActivity, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        Application app = TestPhone.setUp();
        long now = System.currentTimeMillis();
        TestPhone.addContact(1, "Anna Berg", "+1 555-123-4567");
        TestPhone.addContact(2, "Tom Lind", "555-987-6543");
        TestPhone.addCall("+15551234567", CallLog.Calls.INCOMING_TYPE, now - 60000);
        TestPhone.addCall("5559876543", CallLog.Calls.OUTGOING_TYPE, now - 3600000);
        TestPhone.addCall("5550001111", CallLog.Calls.MISSED_TYPE, now - 86400000L * 3);

        CallBlockerActivity activity = Robolectric.buildActivity(CallBlockerActivity.class).setup().get();
        // Android starts the service that the app asked for.
        Intent service = shadowOf(app).getNextStartedService();
        if (service != null) {
            Robolectric.buildService(BlockService.class, service).create().startCommand(0, 1);
        }

        TabLayout tabs = activity.findViewById(R.id.tabs);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            names.append(i == 0 ? "" : " | ").append(tabs.getTabAt(i).getText());
        }
        System.out.println("Tabs: " + names);
        tabs.getTabAt(1).select();
        TestPhone.idle();
        ListView calls = activity.findViewById(R.id.listCalls);
        ListAdapter adapter = calls.getAdapter();
        System.out.println("Calls page (" + adapter.getCount() + " rows):");
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, calls);
            System.out.println("  " + ((TextView) row.findViewById(R.id.callsPhone)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.callsTime)).getText());
        }
        System.out.println("Blocking service running: " + BlockService.isRunning());
    }
}
