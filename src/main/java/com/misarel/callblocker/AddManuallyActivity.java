/*
 * Takes a typed phone number and adds it to the blacklist, optionally as a "starts with" pattern,
 * or to the whitelist. onCreate sets up the starts-with checkbox and the hint from the add type
 * and the EXTRA_WHITELIST extra. It also attaches the text watcher and the checkbox and save
 * listeners, and forces the soft keyboard open. addNumber is static and reads the field and the
 * checkbox straight from the activity it is given. The keyboard is closed again in onStop and on
 * Up navigation.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

public class AddManuallyActivity extends AppCompatActivity
{

	/**
	 * True when EXTRA_WHITELIST was set; the starts-with checkbox is then hidden.
	 */
	boolean launchedFromIntent = false;

	// Adds the typed number (or a "starts with" pattern) to the blacklist or to the whitelist
	static void addNumber(AddManuallyActivity activity, boolean toWhitelist)
	{
		final EditText editText = activity.findViewById(R.id.editNumberManual);
		// Separators are stripped first; if nothing is left, nothing is added.
		String number = PhoneNumberUtils.stripSeparators(editText.getText().toString());
		CheckBox rb = activity.findViewById(R.id.checkBoxStartsWith);
		if (number.length() > 0) {
			if (!toWhitelist) {
				String entry;
				// A pattern is the digits plus a trailing "?" and is stored without normalization,
				// so 0800 becomes "0800?". A plain number goes through PhoneUtils.normalizeNumber
				// first. The same entry string is then pushed to the cache.
				if (rb.isChecked()) {
					entry = number + "?";
					BlockListRepository.addBlockedPhoneNormalized(activity, entry);
				} else {
					entry = PhoneUtils.normalizeNumber(activity, number);
					BlockListRepository.addBlockedPhoneNormalized(activity, entry);
				}
				if (BlockListCache.getInstance() != null) {
					BlockListCache.addBlockedNumber(activity, entry);
				}
				BlockedListFragment.refreshList();
				return;
			}
			// Whitelist entries are normalized when stored, and the starts-with box is ignored on
			// this path.
			BlockListRepository.addToWhitelist(activity, number);
			if (BlockListCache.getInstance() != null) {
				BlockListCache.reloadCache(activity);
			}
		}
	}

	final void hideKeyboard()
	{
		final EditText editText = findViewById(R.id.editNumberManual);
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

	}

	final void showHint()
	{
		findViewById(R.id.textNumberHint).setVisibility(View.VISIBLE);
	}

	// Events
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_activity_manually);

		int id = getIntent().getIntExtra(IntentExtras.EXTRA_ADD_TYPE, 1);
		launchedFromIntent = getIntent().getBooleanExtra(IntentExtras.EXTRA_WHITELIST, false);
		switch (id) {
			// Type 5 ticks starts-with and falls through to 4, so both types show the hint.
			case 5:
				CheckBox startsWith = findViewById(R.id.checkBoxStartsWith);
				startsWith.setChecked(true);
			case 4:
				showHint();
				break;
		}
		CheckBox rb = findViewById(R.id.checkBoxStartsWith);
		if(launchedFromIntent) {
			rb.setVisibility(View.GONE);
		} else {
			// The label is lower-cased and the listener attached only when the checkbox is shown.
			rb.setText(rb.getText().toString().toLowerCase());
			rb.setOnCheckedChangeListener(new AddManuallyCheckedListener(this));
			rb.setVisibility(View.VISIBLE);
		}

		final EditText editText = findViewById(R.id.editNumberManual);
		editText.addTextChangedListener(new AddManuallyTextWatcher(this));

		findViewById(R.id.buttonAdd).setOnClickListener(new AddManuallySaveClickListener(this));

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard open; hideKeyboard closes it in onStop and on Up.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

		findViewById(R.id.buttonAdd).setVisibility(View.GONE);

		getSupportActionBar().setTitle(getString(R.string.add));
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setElevation(0.0F);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		hideKeyboard();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) {
			case android.R.id.home:
				hideKeyboard();
				Intent i = new Intent();
				setResult(RESULT_CANCELED, i);
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
