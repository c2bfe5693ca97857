/*
 * Status tab that shows, as one large centred line of text, whether call blocking is on.
 * onCreateView builds the text view with no text, and onResume fills it in, so the line is read
 * again from the block-calls preference each time the tab resumes.
 */
package com.misarel.callblocker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Status tab: whether blocking is on.
 */
public final class StatusFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(20);
        return text;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // An unset preference reads as true, so a fresh install shows blocking as enabled.
        boolean blocking = PreferenceUtils.getBoolean(getActivity(), "pref_block_calls_option", true);
        ((TextView) getView()).setText(blocking ? R.string.blocking_enabled : R.string.blocking_disabled);
    }
}
