/*
 * Touch handler that hides the soft keyboard, using the window token of the activity's number
 * filter field, each time the bound view is touched.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class HideKeyboardOnTouchListener implements View.OnTouchListener {

    final AddListActivity activity;

    HideKeyboardOnTouchListener(AddListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        EditText editText = (EditText)this.activity.findViewById(R.id.editNumberFilter);
        InputMethodManager imm = (InputMethodManager)this.activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // Returning false leaves the touch unconsumed, so the view's own handling of the event
        // still runs.
        return false;
    }
}
