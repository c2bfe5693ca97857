/*
 * Shows the add button of the add-manually screen only while the watched text is non-empty,
 * re-checking on every text change.
 */
package com.misarel.callblocker;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class AddManuallyTextWatcher implements TextWatcher {
    final AddManuallyActivity activity;

    AddManuallyTextWatcher(AddManuallyActivity addManuallyActivity) {
        activity = addManuallyActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // A null or empty sequence maps to GONE, so the button leaves the layout rather than only
        // turning invisible.
        int i = s != null && s.length() > 0 ? View.VISIBLE : View.GONE;
        activity.findViewById(R.id.buttonAdd).setVisibility(i);
    }
}
