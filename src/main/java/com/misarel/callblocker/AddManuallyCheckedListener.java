/*
 * Relays every check-state change of a compound button to the add-manually activity's showHint,
 * ignoring the new checked value itself.
 */
package com.misarel.callblocker;

import android.widget.CompoundButton;

final class AddManuallyCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final AddManuallyActivity activity;

    AddManuallyCheckedListener(AddManuallyActivity addManuallyActivity) {
        activity = addManuallyActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        activity.showHint();
    }
}
