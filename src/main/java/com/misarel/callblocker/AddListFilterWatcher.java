package com.misarel.callblocker;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;

/**
 * Narrows the add-list entries as the user types.
 */
final class AddListFilterWatcher implements TextWatcher {
    final AddListActivity activity;
    final ListView listView;

    @Override
    public final void onTextChanged (CharSequence s, int start, int before, int count) {
        // The list must hold a ContactSelectionAdapter or this cast throws ClassCastException. Filtering
        // runs asynchronously, so results can trail the latest keystroke.
        ContactSelectionAdapter adapter = (ContactSelectionAdapter) listView.getAdapter();
        adapter.getFilter().filter(s);
    }

    @Override
    public final void afterTextChanged (Editable s) {
    }

    @Override
    public final void beforeTextChanged (CharSequence s, int start, int count, int after) {
    }

    AddListFilterWatcher(AddListActivity addList, ListView list) {
        activity = addList;
        listView = list;
    }
}
