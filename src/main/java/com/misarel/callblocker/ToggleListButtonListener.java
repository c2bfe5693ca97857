/*
 * Click handler that switches CallsFragment between mode 2 with callsAdapter and mode 3 with
 * blockedAdapter. It installs the chosen adapter on the list, relabels the button, refreshes the
 * action icon and starts the loader for the new mode.
 */
package com.misarel.callblocker;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

final class ToggleListButtonListener implements View.OnClickListener {

    final CallsFragment fragment;
    final ListView listView;
    final Button button;
    final Activity activity;

    ToggleListButtonListener(CallsFragment fragment, ListView listView, Button button, Activity activity) {
        super();
        this.fragment = fragment;
        this.listView = listView;
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any mode other than 2, including 3, switches to 2, so repeated clicks alternate between
        // the two modes.
        if (fragment.mode == 2) {
            fragment.mode = 3;
            fragment.activeAdapter = fragment.blockedAdapter;
            listView.setAdapter(fragment.activeAdapter);
            button.setText(activity.getString(R.string.show_recent));
        } else {
            fragment.mode = 2;
            fragment.activeAdapter = fragment.callsAdapter;
            listView.setAdapter(fragment.activeAdapter);
            button.setText(activity.getString(R.string.show_blocked));
        }
        fragment.updateActionIcon();

        // The new mode doubles as the loader id; initLoader reuses an existing loader with that
        // id, or creates one with the fragment as its callbacks.
        fragment.getActivity().getSupportLoaderManager().initLoader(fragment.mode, null, fragment);
    }
}
