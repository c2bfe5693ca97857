/*
 * Handles the save button of the add-manually screen: it stores the number through the activity's
 * static addNumber, reports RESULT_OK with an empty intent, hides the keyboard, then closes the
 * activity.
 */
package com.misarel.callblocker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class AddManuallySaveClickListener implements View.OnClickListener {
    final AddManuallyActivity activity;

    AddManuallySaveClickListener(AddManuallyActivity addManuallyActivity) {
        activity = addManuallyActivity;
    }

    @Override
    public final void onClick(View v) {
        AddManuallyActivity.addNumber(activity, activity.launchedFromIntent);
        Intent returnIntent = new Intent();
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.hideKeyboard();
        activity.finish();
    }
}
