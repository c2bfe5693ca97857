/*
 * Loads entries from a file off the main thread with AddDialogs.getFilteredEntries, using only the
 * first path given. Back on the main thread, onPostExecute dismisses the fragment's progress
 * dialog and unlocks screen orientation, then opens the add list with the result, or shows an
 * error toast when the result is null.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;

final class FileLoadTask extends AsyncTask<String, Void, ArrayList<ContactInfo>> {
    final BlockedListFragment fragment;

    FileLoadTask(BlockedListFragment blockedListFragment) {
        this.fragment = blockedListFragment;
    }

    @Override
    protected final ArrayList<ContactInfo> doInBackground(String... paths) {
        return AddDialogs.getFilteredEntries(this.fragment.getActivity(), paths[0]);
    }

    @Override
    protected final void onPostExecute(ArrayList<ContactInfo> arrayList) {
        Context context = this.fragment.getActivity();
        if (this.fragment.progressDialog != null) {
            this.fragment.progressDialog.dismiss();
            // Orientation is unlocked only when a progress dialog exists, in the same step that
            // dismisses it.
            BlockedListFragment.unlockScreenOrientation(this.fragment);
        }
        if (arrayList != null) {
            AddDialogs.openAddList(context, arrayList);
        } else {
            Toast.makeText(context, context.getString(R.string.file_loading_error), Toast.LENGTH_SHORT).show();
        }
    }
}
