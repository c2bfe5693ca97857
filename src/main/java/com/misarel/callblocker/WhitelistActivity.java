/*
 * Shows the whitelisted contacts in a list that loadWhitelist rebuilds from the shared
 * ContactLookup. The list is rebuilt in onCreate, on every onStart and when a result tagged 10001
 * comes back with RESULT_OK. Item clicks and the add button go to their own listeners, and the
 * action bar's home button finishes the activity.
 */
package com.misarel.callblocker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ListView;

import java.util.ArrayList;

public class WhitelistActivity extends AppCompatActivity {
    /**
     * Only activity results carrying this request code cause a reload.
     */
    final int requestCode = 10001;
    final void loadWhitelist() {
        ContactLookup lookup = ContactLookups.getLookup(this);
        ArrayList<ContactInfo> list = lookup.getWhitelistContacts(this);
        ListView listWhitelist = (ListView)findViewById(R.id.listWhitelist);
        // A new adapter is built on every load instead of updating the old one. setAdapter then
        // resets the list's scroll position.
        BlockedPhonesAdapter adapter =
                new BlockedPhonesAdapter(this, list);
        listWhitelist.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            loadWhitelist();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.whitelist);

        loadWhitelist();

        ListView listWhitelist = (ListView)findViewById(R.id.listWhitelist);
        listWhitelist.setOnItemClickListener(new WhitelistItemClickListener(this));

        findViewById(R.id.buttonAdd).setOnClickListener(new WhitelistAddClickListener(this));

        getSupportActionBar().setTitle(getString(R.string.whitelist));
        getSupportActionBar().setSubtitle(getString(R.string.whitelist_summary));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreate has already loaded the list, so a first launch builds it twice. Later restarts
        // reload it here.
        loadWhitelist();
    }
}
