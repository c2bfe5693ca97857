package com.misarel.callblocker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class AddListSaveClickListener implements View.OnClickListener {
    final AddListActivity activity;

    AddListSaveClickListener(AddListActivity addListActivity) {
        this.activity = addListActivity;
    }

    @Override
    public final void onClick(View v) {
        // The save happens before RESULT_OK is set and the activity finishes, so the caller
        // sees the stored data.
        AddListActivity.addSelectedNumbers(this.activity, this.activity.launchedFromIntent);
        this.activity.setResult(Activity.RESULT_OK, new Intent());
        this.activity.finish();
    }
}
