/*
 * Keeps the full list of ContactSelection objects and a filtered list, shown, which every position
 * refers to. The filter builds its matches from the full list and swaps them into shown, so
 * positions change while the checked flags stay on the shared objects. Every row view uses the
 * adapter itself as its click listener and finds its selection through the view tag set in
 * getView. After each tap and each filter result, the Checkable's toggle is called so its owner
 * learns of the change.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * AddListActivity's rows: name, numbers and a check box. The checked state lives in each
 * ContactSelection, so it outlasts the filter. A tap flips it and calls the Checkable's toggle.
 */
public final class ContactSelectionAdapter extends BaseAdapter implements Filterable, View.OnClickListener {
    private final Context context;
    private final ArrayList<ContactSelection> selections;
    private final Checkable checkable;
    /**
     * Starts as the same list object as selections, so until a filter runs, both are the full
     * list.
     */
    private ArrayList<ContactSelection> shown;

    public ContactSelectionAdapter(Context context, ArrayList<ContactSelection> selections, Checkable checkable) {
        this.context = context;
        this.selections = selections;
        this.checkable = checkable;
        this.shown = selections;
    }

    /**
     * The position counts in the filtered list, not the full one.
     */
    public final ContactSelection getSelection(int position) {
        return shown.get(position);
    }

    /**
     * Counts the checked rows that the filter shows, the ones Add stores.
     */
    public final int getSelectedCount() {
        int count = 0;
        for (ContactSelection selection : shown) {
            // Checked rows the filter hides are not counted, though they keep their flag.
            if (selection.checked) count++;
        }
        return count;
    }

    @Override
    public final int getCount() {
        return shown.size();
    }

    @Override
    public final Object getItem(int position) {
        return getSelection(position);
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position in shown, so ids change whenever the filter does.
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.contact_selection_item, parent, false);
            // The listener is set once per inflated view and recycled views keep it. The tag set
            // below tells it which selection was clicked.
            view.setOnClickListener(this);
        }
        ContactSelection selection = getSelection(position);
        // The tag is set on every bind, so a recycled view points at its current row.
        view.setTag(selection);
        ((TextView) view.findViewById(R.id.selectionName)).setText(PhoneFormatter.formatLabel(selection.contact.displayName));
        ((TextView) view.findViewById(R.id.selectionNumber)).setText(TextUtils.join(", ", selection.contact.phoneNumbers));
        ((CheckBox) view.findViewById(R.id.selectionCheck)).setChecked(selection.checked);
        return view;
    }

    @Override
    public final void onClick(View view) {
        ContactSelection selection = (ContactSelection) view.getTag();
        selection.checked = !selection.checked;
        ((CheckBox) view.findViewById(R.id.selectionCheck)).setChecked(selection.checked);
        checkable.toggle();
    }

    private static boolean contains(ContactInfo contact, String text) {
        // Names are compared in lower case against the lowercased text. Numbers are compared as
        // stored, as plain substrings.
        if (contact.displayName != null && contact.displayName.toLowerCase().contains(text)) return true;
        for (String number : contact.phoneNumbers) {
            if (number.contains(text)) return true;
        }
        return false;
    }

    // Narrows the rows to those whose name or number holds the typed text
    @Override
    public final Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // A null constraint becomes "". Every string contains "", so empty text matches
                // any contact with a name or at least one number.
                String text = constraint == null ? "" : constraint.toString().toLowerCase();
                ArrayList<ContactSelection> matches = new ArrayList<>();
                // Always searches the full list, so shortening the text brings hidden rows back.
                for (ContactSelection selection : selections) {
                    if (contains(selection.contact, text)) matches.add(selection);
                }
                FilterResults results = new FilterResults();
                results.values = matches;
                results.count = matches.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter runs performFiltering off the UI thread and this method on it, so shown
                // is replaced only here.
                shown = (ArrayList<ContactSelection>) results.values;
                notifyDataSetChanged();
                // Called after the data change, so the owner sees the new count.
                checkable.toggle();
            }
        };
    }
}
