/*
 * Shows either the recent call log or the app's blocked-call records in one list. The mode field
 * picks which: 2 for the call log and 3 for blocked records, with loader ids of the same values.
 * onActivityCreated builds both adapters, takes the starting mode from a one-shot flag_view_log
 * setting and starts the matching loader, and onLoadFinished then routes each cursor by loader id.
 * A static instance lets other classes read the mode, redraw the list or trigger the floating
 * action, and onResume decides whether to show the rate-app panel.
 */
package com.misarel.callblocker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.util.Iterator;
import java.util.List;

public final class CallsFragment extends Fragment implements android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Set in the constructor and in onStart, and cleared in onDestroy. The static helpers do
     * nothing while it is null.
     */
    private static CallsFragment instance;
    /**
     * Must be 2 or 3. The same value is the loader id, and the value minus 2 indexes the icon
     * array in updateActionIcon.
     */
    int mode;

    CallsListAdapter callsAdapter = null;
    BlockedListAdapter blockedAdapter = null;
    /**
     * Holds whichever of the two adapters the list is currently showing.
     */
    SimpleCursorAdapter activeAdapter = null;

    public CallsFragment() {
        mode = 2;
        instance = this;
    }

    // Opens the first dialer that is not this app
    private static void startDialer(Context ctx, Intent intent) {
        // ACTION_DIAL opens the dialer with the URI's number filled in, without placing a call.
        Intent dialer = new Intent(Intent.ACTION_DIAL);
        dialer.setData(intent.getData());
        String dialerPackage = null;
        PackageManager pm = ctx.getPackageManager();
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(dialer, 0);
        String ownPackage = ctx.getPackageName();
        Iterator<ResolveInfo> iterator = resolveInfoList.iterator();
        while (iterator.hasNext()) {
            ResolveInfo resolveInfo = iterator.next();
            // Takes the first activity from another package, in the order returned by
            // queryIntentActivities.
            if (!ownPackage.equals(resolveInfo.activityInfo.packageName)) {
                dialerPackage = resolveInfo.activityInfo.packageName;
                break;
            }
        }
        // If every dialer belongs to this app, dialerPackage stays null and the intent is left
        // unrestricted, so the system picks a handler.
        dialer.setPackage(dialerPackage);
        ctx.startActivity(dialer);
    }

    /**
     * Shows the empty text only when isEmpty is true and the cursor is null or has no rows.
     * Call-log loads pass false, so in that mode the text is always hidden.
     */
    private void updateEmptyView(Cursor cursor, boolean isEmpty) {
        Activity activity = getActivity();
        if (activity != null) {
            TextView textNoBlocked = (TextView) activity.findViewById(R.id.textNoBlocked);
            if (isEmpty && (cursor == null || cursor.getCount() <= 0)) {
                textNoBlocked.setVisibility(View.VISIBLE);
            } else {
                textNoBlocked.setVisibility(View.GONE);
            }
        }
    }

    public static boolean isBlockedMode() {
        return instance != null && instance.mode == 3;
    }

    /**
     * notifyDataSetChanged redraws the rows from the adapter's current cursor without starting a
     * new query.
     */
    public static void refreshCallList() {
        if (instance != null) {
            ListView listCalls = (ListView) instance.getActivity().findViewById(R.id.listCalls);
            SimpleCursorAdapter adapter = (SimpleCursorAdapter)listCalls.getAdapter();
            adapter.notifyDataSetChanged();
            return;
        }
    }

    /**
     * In call-log mode the action opens an outside dialer with a bare tel: URI. In blocked mode it
     * asks for confirmation, and ClearBlockedCallsListener handles the yes answer.
     */
    public static void onActionClicked() {
        if (instance != null) {
            Context ctx = instance.getActivity();
            if (instance.mode == 2) {
                Intent intent = new Intent();
                intent.setData(Uri.parse("tel:"));
                startDialer(ctx, intent);
                return;
            }

            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(ctx);
            builder.setTitle(ctx.getString(R.string.delete_all));
            builder.setMessage(ctx.getString(R.string.confirm_delete_all_calls));
            builder.setPositiveButton(R.string.yes, new ClearBlockedCallsListener(ctx));
            builder.setNegativeButton(R.string.no, new CancelDialogListener());
            builder.create().show();
        }
    }

    final void updateActionIcon() {
        FloatingActionButton buttonAction = (FloatingActionButton)getActivity().findViewById(R.id.buttonAction);
        Drawable drawable;
        // Mode 2 picks the dialpad icon and mode 3 the delete icon.
        int[] icons = {R.drawable.ic_dialpad, R.drawable.ic_delete};
        // The getDrawable overload that takes a theme exists from Lollipop on, and older releases
        // use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = getResources().getDrawable(icons[mode - 2], null);
        } else {
            drawable = getResources().getDrawable(icons[mode - 2]);
        }
        buttonAction.setImageDrawable(drawable);
    }

    @Override
    public final void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor cursor) {
        // The loader id, not the current mode, decides which adapter receives the cursor. While
        // the matching adapter is still null, the cursor is not used.
        if (loader.getId() == 2 && callsAdapter != null) {
            callsAdapter.swapCursor(cursor);
            updateEmptyView(cursor, false);
        } else if (loader.getId() == 3 && blockedAdapter != null) {
            blockedAdapter.swapCursor(cursor);
            Activity activity = getActivity();
            if (activity != null) {
                updateEmptyView(cursor, true);
                // In blocked mode the listBlocked view is also redrawn, if the activity contains
                // one.
                ListView listBlocked = (ListView) activity.findViewById(R.id.listBlocked);
                if (listBlocked != null) {
                    activeAdapter.notifyDataSetChanged();
                    listBlocked.invalidate();
                }
            }
        }
    }

    @Override
    public final android.support.v4.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id argument is not read; the mode when the loader is created decides which query
        // runs.
        if (mode == 2) {
            Context context = getContext();
            String[] columns = {"_id", "type", "date", "number"};
            // LIMIT 100 rides inside the sort-order string, so only the newest 100 calls are
            // loaded.
            return new android.support.v4.content.CursorLoader(context, CallLog.Calls.CONTENT_URI, columns, null, null, "date DESC LIMIT 100");
        }
        Context context = getContext();
        String[] columns2 = {"_id", "phone", "message", "time", "type"};
        // Blocked records come from the app's own CallSmsContract provider, newest first and with
        // no limit.
        return new android.support.v4.content.CursorLoader(context, CallSmsContract.CONTENT_URI, columns2, null, null, "time DESC");
    }

    @Override
    public final void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
        // Only the active adapter lets go of its cursor here.
        activeAdapter.swapCursor(null);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        boolean openBlocked = false;
        Activity activity = getActivity();
        // The number column feeds both callsNumber and callsPhone, so the adapter gets the same
        // value twice and renders it once as a label and once as a name.
        String[] callsFrom = {"number", "number", "date", "type"};
        int[] callsTo = {R.id.callsNumber, R.id.callsPhone, R.id.callsTime, R.id.callsType};
        callsAdapter = new CallsListAdapter(getActivity(), callsFrom, callsTo);
        String[] blockedFrom = {"phone", "phone", "time"};
        int[] blockedTo = {R.id.callsNumber, R.id.callsPhone, R.id.callsTime};
        blockedAdapter = new BlockedListAdapter(getActivity(), blockedFrom, blockedTo);
        activeAdapter = callsAdapter;
        ListView listCalls = (ListView) activity.findViewById(R.id.listCalls);
        listCalls.setAdapter(activeAdapter);
        // flag_view_log is read and then reset to 0. Only the first opening after it is set starts
        // in blocked mode.
        if (BlockListRepository.getIntSetting(activity, "flag_view_log") != 0) {
            openBlocked = true;
        }
        BlockListRepository.saveIntSetting(activity, "flag_view_log", 0);
        if (openBlocked) {
            mode = 3;
            activeAdapter = blockedAdapter;
            Button buttonToggle = (Button) activity.findViewById(R.id.buttonToggle);
            listCalls.setAdapter(activeAdapter);
            buttonToggle.setText(activity.getString(R.string.show_recent));
            updateActionIcon();
            ChannelSetup.createChannel(getActivity());
        }
        listCalls.setOnItemClickListener(new CallLogItemClickListener(this, activity, listCalls));
        Button buttonToggle = (Button)activity.findViewById(R.id.buttonToggle);
        if (mode == 2) {
            buttonToggle.setText(activity.getString(R.string.show_blocked));
            // The loader id equals the mode, which is how onLoadFinished finds the matching
            // adapter.
            getActivity().getSupportLoaderManager().initLoader(2, null, this);
        } else {
            buttonToggle.setText(activity.getString(R.string.show_recent));
            getActivity().getSupportLoaderManager().initLoader(3, null, this);
        }
        buttonToggle.setOnClickListener(new ToggleListButtonListener(this, listCalls, buttonToggle, activity));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.calls, container, false);
    }

    @Override
    public final void onDestroy() {
        // Clearing the static reference makes the static helpers stop using this destroyed
        // fragment.
        instance = null;
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Activity activity = getActivity();
        ContactLookup lookup = ContactLookups.getLookup(activity);
        boolean isRateVisible = false;
        // The rate panel is considered only when the blacklist holds at least one contact, and
        // then only if RateAppHelper.shouldShowRateDialog agrees when called with 864000000L.
        boolean isEmpty = lookup.getBlacklistContacts(activity).isEmpty();
        View rateAppPanel = activity.findViewById(R.id.rateAppPanel);
        if (!isEmpty && RateAppHelper.shouldShowRateDialog(activity, 864000000L)) {
            isRateVisible = true;
        }
        if (isRateVisible) {
            rateAppPanel.setVisibility(View.VISIBLE);
            // Showing the panel also stores false under pref_show_rate_popup_allowed.
            PreferenceUtils.putBoolean(getContext(), "pref_show_rate_popup_allowed", false);
            activity.findViewById(R.id.buttonYes).setOnClickListener(new RatePanelYesListener(this, rateAppPanel));
            activity.findViewById(R.id.buttonNo).setOnClickListener(new RatePanelNoListener(this, rateAppPanel));
            activity.findViewById(R.id.buttonLater).setOnClickListener(new RatePanelLaterListener(this, rateAppPanel));
            return;
        }
        rateAppPanel.setVisibility(View.GONE);
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registers the instance again on each start, because the constructor does not run again
        // after onDestroy has cleared it.
        instance = this;
    }
}
