/*
 * Shows a checkable list of contacts and adds the numbers of the checked rows to the blacklist or
 * the whitelist. The contacts come from the call log, from unlisted contacts, or from a list
 * passed in the intent. onCreate wraps each ContactInfo in a ContactSelection and hands the rows
 * to a ContactSelectionAdapter, with this activity as its Checkable. It then wires up the filter
 * field, the keyboard-hiding touch listener and the Add button. The Checkable methods keep no
 * state, and toggle only refreshes the selected count and the buttons. addSelectedNumbers is
 * static and reads every choice back from the adapter on the list view.
 */
package com.misarel.callblocker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.ListIterator;

public class AddListActivity extends AppCompatActivity implements Checkable {

    /**
     * Read in onCreate from the EXTRA_WHITELIST boolean extra, false when that extra is absent.
     */
    boolean launchedFromIntent = false;

    /**
     * Initial checked state given to every row; it is true only for the list passed in with add
     * type 6, so such a list starts fully selected.
     */
    private boolean allSelected = false;

    // Adds every checked entry of the list either to the blacklist or to the whitelist
    static void addSelectedNumbers(AddListActivity activity, boolean toWhitelist) {
        final ListView list = activity.findViewById(R.id.listNumbers);
        // The selection lives only in the adapter that onCreate installed on the list view.
        final ContactSelectionAdapter adapter = (ContactSelectionAdapter)list.getAdapter();
        int count = adapter.getCount();
        ArrayList<ContactInfo> selected = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ContactSelection s = adapter.getSelection(i);
            if (s.checked) {
                selected.add(s.contact);
            }
        }
        // Blacklist path: each number goes to the repository one at a time, while the cache, when
        // getInstance is not null, receives a contact's whole number list at once. With contacts A
        // {n1, n2} and B {n3} checked, that is three repository calls and two cache calls, then
        // one refresh of the blocked list.
        if (!toWhitelist) {
            for (int i = 0; i < selected.size(); i++) {
                for (String number : selected.get(i).phoneNumbers) {
                    BlockListRepository.addBlockedPhone(activity, number);
                }
                if (BlockListCache.getInstance() != null) {
                    BlockListCache.addBlockedNumbers(activity, selected.get(i).phoneNumbers);
                }
            }
            BlockedListFragment.refreshList();
            return;
        }
        // Whitelist path: one repository call per contact, then the cache is reloaded in full
        // instead of being patched.
        for (int i = 0; i < selected.size(); i++) {
            BlockListRepository.addAllToWhitelist(activity, selected.get(i).phoneNumbers);
        }
        if (BlockListCache.getInstance() != null) {
            BlockListCache.reloadCache(activity);
        }
    }

    @Override
    public boolean isChecked() {
        // Always false; the activity keeps no checked state of its own.
        return false;
    }

    /**
     * Shows the number of checked rows and the button row; the Add button is gone while the count
     * is 0 and visible from 1 up.
     */
    private void updateButtons() {
        final ListView list = findViewById(R.id.listNumbers);
        final ContactSelectionAdapter adapter = (ContactSelectionAdapter)list.getAdapter();
        int selected = adapter.getSelectedCount();

        final TextView tv = findViewById(R.id.textNumbersSelected);
        tv.setText(getString(R.string.selected) + " " + selected);
        tv.setVisibility(View.VISIBLE);
        findViewById(R.id.lineButtons).setVisibility(View.VISIBLE);

        if(selected == 0) {
            findViewById(R.id.buttonAdd).setVisibility(View.GONE);
        } else {
            findViewById(R.id.buttonAdd).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void toggle() {
        // Toggling a row only refreshes the count and the buttons.
        updateButtons();
    }
    @Override
    public void setChecked(boolean b) {}

    // Events
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_activity);

        // Add type, default 1: 1 is the call log, 2 the unlisted contacts and 6 a list sent in the
        // intent, while 4 and 5 build no list and no adapter. Any other value gives an empty list.
        int id = getIntent().getIntExtra(IntentExtras.EXTRA_ADD_TYPE, 1);
        launchedFromIntent = getIntent().getBooleanExtra(IntentExtras.EXTRA_WHITELIST, false);
        ListView list = findViewById(R.id.listNumbers);

        getSupportActionBar().setTitle(getString(R.string.add));
        if(id == 4 || id == 5) {
            // no list to show
        } else {
            ArrayList<ContactInfo> contactInfos = new ArrayList<>();
            switch (id) {
                case 6:
                    // Unchecked cast: the extra must hold an ArrayList of ContactInfo.
                    contactInfos = (ArrayList<ContactInfo>) getIntent().getSerializableExtra(IntentExtras.EXTRA_FROM_FILE_LIST);
                    allSelected = true;
                    break;
                case 1:
                    contactInfos = ContactLookups.getLookup(this).getCallLogContacts(this);
                    getSupportActionBar().setTitle(getString(R.string.calls_log));
                    allSelected = false;
                    break;
                case 2:
                    contactInfos = ContactLookups.getLookup(this).getUnlistedContacts(this);
                    getSupportActionBar().setTitle(getString(R.string.contacts));
                    allSelected = false;
                    break;
            }
            ArrayList<ContactSelection> contactSelections = new ArrayList<>();
            for (ListIterator<ContactInfo> it = contactInfos.listIterator(); it.hasNext(); ) {
                ContactInfo c = it.next();
                ContactSelection s = new ContactSelection(c);
                s.checked = allSelected;
                contactSelections.add(s);
            }

            ContactSelectionAdapter adapter =
                    new ContactSelectionAdapter(this, contactSelections, this);
            list.setAdapter(adapter);
        }

        final EditText searchEditText = findViewById(R.id.editNumberFilter);
        searchEditText.addTextChangedListener(new AddListFilterWatcher(this, list));

        list.setOnTouchListener(new HideKeyboardOnTouchListener(this));
        findViewById(R.id.buttonAdd).setOnClickListener(new AddListSaveClickListener(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setElevation(0.0F);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation returns RESULT_CANCELED with an empty intent and adds nothing.
                Intent i = new Intent();
                setResult(RESULT_CANCELED, i);
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recounts on every resume so the text and buttons match the adapter's current selection.
        updateButtons();
    }
}
