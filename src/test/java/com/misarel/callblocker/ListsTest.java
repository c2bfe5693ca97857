/*
 * Robolectric tests that drive the list screens the way a person would. start builds the main
 * activity and runs the BlockService it requested. page selects a pager page and returns its list,
 * and the dialog helpers pick entries or press the positive button of the latest dialog. setUp
 * stores three contacts and two call log entries, one from a contact and one from an unknown
 * number. Tests then add or remove numbers through the UI and check the shown lists along with
 * CallFilter or BlockListCache. waitFor polls for work that finishes off the main thread, such as
 * list reloads and file loading.
 */
package com.misarel.callblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Vector;
import java.util.function.BooleanSupplier;

/**
 * The Calls and Blacklist pages, the add screens, the whitelist, the blacklist file and the rate
 * prompt, used as a person would from the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    private Application app;
    private CallBlockerActivity activity;

    @Before
    public void setUp() {
        app = TestPhone.setUp();
        // The call times hang off now, so the call one minute old sorts above the one two minutes
        // old.
        long now = System.currentTimeMillis();
        TestPhone.addContact(1, "Anna Berg", "+1 555-123-4567");
        TestPhone.addContact(2, "Tom Lind", "555-987-6543");
        TestPhone.addContact(3, "Eva Holm", "555-444-2222");
        TestPhone.addCall("+15551234567", CallLog.Calls.INCOMING_TYPE, now - 60000);
        // This missed call is the only call-log number that is no contact.
        TestPhone.addCall("5550001111", CallLog.Calls.MISSED_TYPE, now - 120000);
    }

    private void start() {
        activity = Robolectric.buildActivity(CallBlockerActivity.class).setup().get();
        // Runs the service the activity asked for, so BlockListCache holds the stored lists.
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(BlockService.class, service).create().startCommand(0, 1);
    }

    private ListView page(int position, int listId) {
        activity.pager.setCurrentItem(position);
        // Idle lets the pager attach the page's fragment before its list is looked up.
        TestPhone.idle();
        return activity.findViewById(listId);
    }

    private static void waitFor(BooleanSupplier condition) {
        // Up to 250 rounds 20 ms apart, about five seconds, idling the main looper each round so
        // background results get posted; the final assert fails if the condition never held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            TestPhone.idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(condition.getAsBoolean());
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // Picks the entry of the latest list dialog
    private static void choose(String label) {
        ListView list = dialog().getListView();
        // Matches by the item's string form and clicks with the index as both position and id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i).toString())) {
                list.performItemClick(null, i, i);
                TestPhone.idle();
                return;
            }
        }
        throw new AssertionError("no entry " + label);
    }

    private static void confirm() {
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestPhone.idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ArrayList<String> names(ListView list) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // String.valueOf turns a null display name into the text null instead of throwing.
            names.add(String.valueOf(((ContactInfo) list.getAdapter().getItem(i)).displayName));
        }
        return names;
    }

    private static void tapFile(ListView files, String name) {
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            if (files.getAdapter().getItem(i).toString().equals(name)) {
                files.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no file " + name);
    }

    private <T extends Activity> T open(Activity from, Class<T> type) {
        // Takes the next activity started by from, checks its class and builds it from that intent
        // so the extras carry over.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void callsPageListsTheCallLogAndSwitchesToTheBlockedLog() {
        BlockListRepository.addBlockedPhone(app, "5550001111");
        // A fourth contact with a photo thumbnail; registering a 64-byte stream gives the resolver
        // something to open.
        Uri photo = Uri.parse("content://com.android.contacts/contacts/4/photo");
        ContentValues contact = new ContentValues();
        contact.put(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, 4);
        contact.put(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, "Ola Dahl");
        contact.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "5556667777");
        contact.put(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI, photo.toString());
        app.getContentResolver().insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contact);
        shadowOf(app.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[64]));
        // Five minutes old, so this call sorts third after the two from setUp.
        TestPhone.addCall("5556667777", CallLog.Calls.OUTGOING_TYPE, System.currentTimeMillis() - 300000);
        start();
        ListView calls = page(1, R.id.listCalls);
        ListAdapter adapter = calls.getAdapter();
        assertEquals(3, adapter.getCount());
        // Row 2 is that contact's call, and it shows the photo view.
        assertEquals(View.VISIBLE, adapter.getView(2, null, calls).findViewById(R.id.imageContactPhoto).getVisibility());
        View anna = adapter.getView(0, null, calls);
        assertEquals("Anna Berg", text(anna, R.id.callsPhone));
        // A contact with no photo shows the first letter of the name instead.
        assertEquals("A", text(anna, R.id.textContactIcon));
        // The state icon is hidden on the contact's incoming call and shown on the blacklisted,
        // missed number's row.
        assertEquals(View.GONE, anna.findViewById(R.id.imageState).getVisibility());
        assertEquals(View.VISIBLE, adapter.getView(1, null, calls).findViewById(R.id.imageState).getVisibility());

        ContentValues values = new ContentValues();
        values.put("phone", "5550001111");
        values.put("time", System.currentTimeMillis());
        // One blocked log row inserted straight through the provider, so the blocked view has
        // exactly one entry.
        app.getContentResolver().insert(CallSmsContract.CONTENT_URI, values);
        activity.findViewById(R.id.buttonToggle).performClick();
        TestPhone.idle();
        assertEquals("Show recent", ((TextView) activity.findViewById(R.id.buttonToggle)).getText());
        // The blocked list loads off the main thread, hence waitFor.
        waitFor(() -> calls.getAdapter().getCount() == 1);
        assertEquals("5550001111", text(calls.getAdapter().getView(0, null, calls), R.id.callsPhone));

        // The action button then deletes the whole blocked log, after a confirmation.
        activity.findViewById(R.id.buttonAction).performClick();
        confirm();
        waitFor(() -> calls.getAdapter().getCount() == 0);
        // With the log deleted, the page shows its empty text.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textNoBlocked).getVisibility());
    }

    @Test
    public void callRowPutsItsNumberOnTheBlacklistAndTakesItOff() {
        start();
        ListView calls = page(1, R.id.listCalls);
        // Row 1 is the missed call from the unknown number.
        calls.performItemClick(null, 1, 1);
        choose("Add to blacklist");
        // That number is no contact, so the Blacklist page shows the number itself.
        assertEquals("[5550001111]", names(page(2, R.id.listBlockedPhones)).toString());
        assertTrue(CallFilter.shouldBlockCall(app, "5550001111"));

        // The same row now offers removal instead of adding.
        calls.performItemClick(null, 1, 1);
        choose("Remove from blacklist");
        assertEquals(0, page(2, R.id.listBlockedPhones).getAdapter().getCount());
        assertFalse(CallFilter.shouldBlockCall(app, "5550001111"));
    }

    @Test
    public void addingCheckedContactsFromAFilteredListBlocksThem() {
        start();
        page(2, R.id.listBlockedPhones);
        activity.findViewById(R.id.buttonAction).performClick();
        choose("From contacts");
        // From contacts starts AddListActivity for a result; the request is kept to deliver the
        // result back later.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        AddListActivity add = Robolectric.buildActivity(AddListActivity.class, request).setup().get();
        ListView list = add.findViewById(R.id.listNumbers);
        // All three contacts are listed before filtering.
        assertEquals(3, list.getAdapter().getCount());

        ((EditText) add.findViewById(R.id.editNumberFilter)).setText("l");
        // The filter applies asynchronously; the letter l matches two of the three names.
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.getAdapter().getView(0, null, list).performClick();
        list.getAdapter().getView(1, null, list).performClick();
        // Each tap checks a row, and the counter shows both.
        assertEquals("Selected: 2", ((TextView) add.findViewById(R.id.textNumbersSelected)).getText());
        add.findViewById(R.id.buttonAdd).performClick();
        assertTrue(add.isFinishing());

        // Delivering RESULT_OK makes the main screen reload its list and the cache; the unchecked
        // contact stays unblocked.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        assertEquals("[Eva Holm, Tom Lind]", names(activity.findViewById(R.id.listBlockedPhones)).toString());
        assertTrue(BlockListCache.blockedNumbers.containsKey("5559876543"));
        assertTrue(BlockListCache.blockedNumbers.containsKey("5554442222"));
        assertFalse(CallFilter.shouldBlockCall(app, "+15551234567"));
    }

    @Test
    public void typedNumberAndStartsWithEntryAreBlocked() {
        start();
        Intent intent = new Intent(app, AddManuallyActivity.class).putExtra(IntentExtras.EXTRA_ADD_TYPE, 4);
        AddManuallyActivity add = Robolectric.buildActivity(AddManuallyActivity.class, intent).setup().get();
        // The add type extra picks the mode; in this mode the Add button starts hidden before any
        // number is typed.
        assertEquals(View.GONE, add.findViewById(R.id.buttonAdd).getVisibility());
        ((EditText) add.findViewById(R.id.editNumberManual)).setText("+1 555-111-2222");
        add.findViewById(R.id.buttonAdd).performClick();

        // The same intent with the other type stores the typed text as a starts-with entry.
        intent.putExtra(IntentExtras.EXTRA_ADD_TYPE, 5);
        add = Robolectric.buildActivity(AddManuallyActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.editNumberManual)).setText("999");
        add.findViewById(R.id.buttonAdd).performClick();

        // Both entries are stored normalized, and the prefix entry gets its trailing ?.
        assertEquals("[+15551112222, 999?]", BlockListRepository.getBlockedPhones(app).toString());
        // The cache keys exact numbers without the leading plus.
        assertTrue(BlockListCache.blockedNumbers.containsKey("15551112222"));
        assertTrue(BlockListCache.matchesBlockedPrefix("9991234"));
        assertEquals("[+15551112222, 999?]", names(page(2, R.id.listBlockedPhones)).toString());
    }

    @Test
    public void deletingARowAndDeletingAllEmptyTheBlacklist() {
        BlockListRepository.addBlockedPhone(app, "+15551234567");
        BlockListRepository.addBlockedPhone(app, "5550001111");
        start();
        ListView blocked = page(2, R.id.listBlockedPhones);
        // The blacklisted contact shows by name, the unknown number by its digits.
        assertEquals("[5550001111, Anna Berg]", names(blocked).toString());
        // The row's view is passed with the click so the menu acts on that row.
        blocked.performItemClick(blocked.getAdapter().getView(1, null, blocked), 1, 1);
        choose("Delete");
        assertEquals("[5550001111]", names(blocked).toString());
        assertFalse(CallFilter.shouldBlockCall(app, "+15551234567"));

        // Delete all from the menu empties the list once confirmed and shows the empty text.
        shadowOf(activity).clickMenuItem(R.id.delete_all);
        confirm();
        assertEquals(0, blocked.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textNoBlacklisted).getVisibility());
        assertFalse(CallFilter.shouldBlockCall(app, "5550001111"));
    }

    @Test
    public void whitelistAddsAndDeletes() {
        // A starts-with entry that the whitelist add must leave in place.
        BlockListRepository.addBlockedPhoneNormalized(app, "777?");
        start();
        SettingsFragment settings = (SettingsFragment) activity.pagerAdapter.getItem(3);
        activity.pager.setCurrentItem(3);
        TestPhone.idle();
        settings.findPreference("pref_whitelist").performClick();
        WhitelistActivity whitelist = open(activity, WhitelistActivity.class);
        whitelist.findViewById(R.id.buttonAdd).performClick();
        choose("Type a number");
        AddManuallyActivity add = open(whitelist, AddManuallyActivity.class);
        // The starts-with option is hidden when adding to the whitelist.
        assertEquals(View.GONE, add.findViewById(R.id.checkBoxStartsWith).getVisibility());
        ((EditText) add.findViewById(R.id.editNumberManual)).setText("555 000 1111");
        add.findViewById(R.id.buttonAdd).performClick();
        assertTrue(BlockListRepository.isInWhitelist(app, "5550001111"));

        // loadWhitelist is called directly so the screen shows the number just added.
        whitelist.loadWhitelist();
        ListView list = whitelist.findViewById(R.id.listWhitelist);
        assertEquals("[5550001111]", names(list).toString());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        choose("Delete");
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(BlockListRepository.getWhitelist(app).isEmpty());

        // The whitelist add reloaded the cache; deleting the starts-with entry still frees its calls.
        ListView blocked = page(2, R.id.listBlockedPhones);
        blocked.performItemClick(blocked.getAdapter().getView(0, null, blocked), 0, 0);
        choose("Delete");
        assertFalse(CallFilter.shouldBlockCall(app, "7771234"));
    }

    @Test
    public void savedBlacklistLoadsBackWhole() {
        BlockListRepository.addBlockedPhone(app, "+15551234567");
        BlockListRepository.addBlockedPhoneNormalized(app, "777?");
        // A copy of the stored list taken before the save, to compare after the round trip.
        Vector<String> saved = BlockListRepository.getBlockedPhones(app);
        start();
        page(2, R.id.listBlockedPhones);
        shadowOf(activity).clickMenuItem(R.id.save_to_file);
        // The file already exists before the dialog is confirmed.
        assertTrue(PhoneFormatter.fileExists(app));
        confirm();
        shadowOf(activity).clickMenuItem(R.id.delete_all);
        confirm();
        assertTrue(BlockListRepository.getBlockedPhones(app).isEmpty());

        shadowOf(activity).clickMenuItem(R.id.load_from_file);
        confirm();
        // Loading runs off the main thread and ends by starting AddListActivity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        AddListActivity add = open(activity, AddListActivity.class);
        // Every loaded number comes in checked, the prefix entry included.
        assertEquals("Selected: 2", ((TextView) add.findViewById(R.id.textNumbersSelected)).getText());
        add.findViewById(R.id.buttonAdd).performClick();
        // Equal vectors: the same entries in the same order, so nothing was lost or reordered.
        assertEquals(saved, BlockListRepository.getBlockedPhones(app));
        assertTrue(CallFilter.shouldBlockCall(app, "7771234"));
    }

    @Test
    public void fileExplorerPicksTheFileToLoad() {
        BlockListRepository.addBlockedPhone(app, "5550001111");
        // The file is written before start so loading has something to find.
        PhoneFormatter.saveBlockedPhones(app, BlockListRepository.getBlockedPhones(app));
        start();
        page(2, R.id.listBlockedPhones);
        File gone = new File(Environment.getExternalStorageDirectory(), "gone");
        // An empty folder in external storage, removed later while the explorer lists it.
        assertTrue(gone.mkdir());
        shadowOf(activity).clickMenuItem(R.id.load_from_file);
        // The negative button of the load prompt leads to the file explorer instead of the default
        // file.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestPhone.idle();
        ListView files = ShadowDialog.getLatestDialog().findViewById(R.id.listFiles);
        // A folder removed while the list shows it opens empty, and ".." leads back.
        assertTrue(gone.delete());
        tapFile(files, "gone");
        // Only the .. entry is left in the removed folder.
        assertEquals(1, files.getAdapter().getCount());
        tapFile(files, "..");
        tapFile(files, "blacklist.txt");
        confirm();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        AddListActivity add = open(activity, AddListActivity.class);
        assertEquals("Selected: 1", ((TextView) add.findViewById(R.id.textNumbersSelected)).getText());
    }

    @Test
    public void rateRowShowsFirstWhenDueAndGoesAfterAnAnswer() {
        // With the start count at 5 the rate row is due.
        PreferenceUtils.putLong(app, "pref_app_starts", 5);
        start();
        ListView blocked = page(2, R.id.listBlockedPhones);
        // The blacklist is empty, so the only row is the rate row, which has no display name.
        assertEquals(1, blocked.getAdapter().getCount());
        assertNull(((ContactInfo) blocked.getAdapter().getItem(0)).displayName);
        blocked.getAdapter().getView(0, null, blocked).findViewById(R.id.buttonNo).performClick();
        assertEquals(0, blocked.getAdapter().getCount());
        // After No, the prompt is no longer due at the given time.
        assertFalse(RateAppHelper.shouldShowRateDialog(app, 864000000L));
    }

    @Test
    public void callsPageRatePanelAsksOnceTheBlacklistHasNumbers() {
        PreferenceUtils.putLong(app, "pref_app_starts", 5);
        BlockListRepository.addBlockedPhone(app, "5550001111");
        // The panel on the Calls page is shown once the blacklist has a number.
        start();
        View panel = activity.findViewById(R.id.rateAppPanel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.buttonLater).performClick();
        // Later hides the panel and defers the prompt but keeps the show-rate-dialog flag true.
        assertEquals(View.GONE, panel.getVisibility());
        assertFalse(RateAppHelper.shouldShowRateDialog(app, 864000000L));
        assertTrue(PreferenceUtils.getBoolean(app, "pref_show_rate_dialog", true));
    }
}
