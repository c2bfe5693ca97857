/*
 * Static entry points for the add flow: a chooser dialog whose options depend on what contact data
 * exists, a prompt before loading numbers from a file, a helper that turns a phone list into
 * contact entries, and a launcher that hands such entries to AddListActivity. showAddOptionsDialog
 * fills a label list and a resource-id list in step, so AddOptionClickListener can map the tapped
 * index back to an option.
 */
package com.misarel.callblocker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Vector;

public final class AddDialogs {
    public static int dialogMode = 0;
    /**
     * Mode value that AddOptionClickListener compares against dialogMode; when they are equal, the
     * started screen gets a true whitelist extra.
     */
    public static int whitelistMode = 2;

    /**
     * Reads numbers from the given thread, or from the default list when the thread is null, and
     * resolves them to contacts. Returns null when no number list could be read, so callers must
     * check for null.
     */
    public static ArrayList<ContactInfo> getFilteredEntries(Context context, String messagesThread) {
        Vector<String> phonesNumbers;
        if (messagesThread != null) {
            phonesNumbers = PhoneFormatter.readPhoneList(messagesThread);
        } else {
            phonesNumbers = PhoneFormatter.readDefaultPhoneList(context);
        }
        if (phonesNumbers != null) {
            return ContactLookups.getLookup(context).buildContactList(context, phonesNumbers);
        }
        return null;
    }

    /**
     * The calls-log and contacts options appear only when their lookups return at least one
     * contact. Manual input always appears, and the starts-with option appears only in mode 1.
     */
    public static void showAddOptionsDialog(Activity context, int dialogMode) {
        Vector<String> labels = new Vector();
        Vector<Integer> ids = new Vector();
        labels.clear();
        ids.clear();
        if (ContactLookups.getLookup(context).getCallLogContacts(context).size() > 0) {
            labels.add(context.getString(R.string.from_calls_log));
            ids.add(R.string.from_calls_log);
        }
        if (ContactLookups.getLookup(context).getUnlistedContacts(context).size() > 0) {
            labels.add(context.getString(R.string.from_contacts));
            ids.add(R.string.from_contacts);
        }
        labels.add(context.getString(R.string.input_number));
        ids.add(R.string.input_number);
        if (dialogMode == 1) {
            labels.add(context.getString(R.string.starts_with));
            ids.add(R.string.starts_with);
        }
        CharSequence[] optionsArray = labels.toArray(new CharSequence[0]);
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.add));
        // Labels and ids are appended in pairs, so index which in the listener points at the id of
        // the tapped label; for example, with an empty call log and contacts present, index 0 is
        // from_contacts.
        AddOptionClickListener addOptionClickListener = new AddOptionClickListener(ids, context, dialogMode);
        builder.setItems(optionsArray, addOptionClickListener);
        builder.create().show();
    }

    public static void showLoadFromFileDialog(Context context) {
        // When the file exists, the Load button calls importDefaultFile(false) and the Select
        // button calls importDefaultFile(true). With no file, importDefaultFile(true) runs at once
        // and no dialog is shown.
        if (PhoneFormatter.fileExists(context)) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
            builder.setTitle(R.string.load_from_file);
            builder.setMessage(R.string.file_load_dialog);
            builder.setPositiveButton(context.getResources().getString(R.string.load), new LoadNoClickListener());
            builder.setNegativeButton(context.getResources().getString(R.string.select), new LoadYesClickListener());
            builder.create().show();
            return;
        }
        BlockedListFragment.importDefaultFile(true);
    }

    /**
     * This start is not for a result, unlike the chooser, so the caller gets no callback when the
     * list screen closes.
     */
    public static void openAddList(Context context, ArrayList<ContactInfo> entries) {
        Intent intent = new Intent(context, AddListActivity.class);
        intent.putExtra(IntentExtras.EXTRA_ADD_TYPE, 6);
        intent.putExtra(IntentExtras.EXTRA_FROM_FILE_LIST, entries);
        context.startActivity(intent);
    }
}
