/*
 * Tests of CallFilter.shouldBlockCall against the app's lists and options. setUp stores a contact,
 * one exact blacklist number, one starts-with entry and one whitelist number. Most tests start
 * BlockService so BlockListCache is loaded, and setOption saves an option then reloads the service
 * as the settings switch does. The last three tests check the rules without the service, the
 * stored number form and DataProvider directly.
 */
package com.misarel.callblocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * CallFilter's rules over the app's own storage: DataProvider, the preferences, and
 * BlockListCache as BlockService loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class CallFilterTest {
    private Application app;

    @Before
    public void setUp() {
        app = TestPhone.setUp();
        TestPhone.addContact(1, "Anna Berg", "+1 444-123-4567");
        BlockListRepository.addBlockedPhone(app, "+1 444-000-1111");
        // Stored as given; the trailing ? makes it a starts-with entry that matches numbers
        // beginning with 777.
        BlockListRepository.addBlockedPhoneNormalized(app, "777?");
        BlockListRepository.addToWhitelist(app, "444-222-3333");
    }

    private void startService() {
        // Built without an intent, only so the service loads its lists into the cache.
        Robolectric.buildService(BlockService.class).create().startCommand(0, 1);
    }

    private boolean blocks(String number) {
        return CallFilter.shouldBlockCall(app, number);
    }

    // An option as the settings switch leaves it: saved, then the service reloads
    private void setOption(String key, boolean value) {
        PreferenceUtils.putBoolean(app, key, value);
        BlockService.updateBlocking(app);
    }

    @Test
    public void exactNumberBlocksHoweverItIsWritten() {
        startService();
        // International, spaced and bare forms all match the one stored entry; an unlisted number
        // does not.
        assertTrue(blocks("+14440001111"));
        assertTrue(blocks("+1 444-000-1111"));
        assertTrue(blocks("4440001111"));
        assertFalse(blocks("4449998888"));
    }

    @Test
    public void startsWithEntryBlocksOnlyItsPrefix() {
        startService();
        assertTrue(blocks("7771234"));
        // The prefix must stand at the start, so 777 inside a number does not match.
        assertFalse(blocks("4777123"));
    }

    @Test
    public void whitelistWinsOverBlockAll() {
        startService();
        setOption("pref_block_all_calls", true);
        // The whitelist is checked before block-all, so the whitelisted number still rings.
        assertFalse(blocks("4442223333"));
        assertTrue(blocks("4449998888"));
    }

    @Test
    public void hiddenNumberBlocksOnlyWithItsOption() {
        startService();
        // Neither form used here for a hidden caller is blocked until the hidden-calls option is
        // on.
        assertFalse(blocks(""));
        assertFalse(blocks("-2"));
        setOption("pref_block_hidden_calls", true);
        assertTrue(blocks(""));
        assertTrue(blocks("-2"));
        // The hidden-calls option leaves ordinary unlisted numbers alone.
        assertFalse(blocks("4449998888"));
    }

    @Test
    public void unknownOptionSparesContacts() {
        startService();
        assertFalse(blocks("4449998888"));
        setOption("pref_block_unknown_calls", true);
        assertTrue(blocks("4449998888"));
        // The contact saved in setUp is spared, matched from its spaced stored form.
        assertFalse(blocks("+14441234567"));
    }

    @Test
    public void switchOffLetsEverythingThrough() {
        startService();
        setOption("pref_block_all_calls", true);
        // With blocking off, neither block-all nor the blacklist blocks anything.
        setOption("pref_block_calls_option", false);
        assertFalse(blocks("+14440001111"));
        assertFalse(blocks("4449998888"));
    }

    @Test
    public void rulesHoldWithoutTheService() {
        // No service ran and the option at 641 is only saved, yet the answers match those with the
        // service.
        assertTrue(blocks("+14440001111"));
        assertTrue(blocks("7771234"));
        assertFalse(blocks("4442223333"));
        PreferenceUtils.putBoolean(app, "pref_block_all_calls", true);
        assertFalse(blocks("4442223333"));
        assertTrue(blocks("4449998888"));
    }

    @Test
    public void storedFormIsOneForEveryWriting() {
        // The stored form of this number equals that of the setUp entry, so the count stays at 2
        // and no duplicate is added.
        BlockListRepository.addBlockedPhone(app, "+14440001111");
        assertEquals(2, BlockListRepository.getBlockedPhones(app).size());
        // Normalizing an already normalized number leaves it unchanged.
        assertEquals("+14440001111", PhoneUtils.normalizeNumber(PhoneUtils.normalizeNumber("+1 (444) 000-1111")));
        // Removing by a differently written number still finds the stored entry.
        BlockListRepository.removeBlockedPhone(app, "+1 (444) 000-1111");
        assertEquals(1, BlockListRepository.getBlockedPhones(app).size());
    }

    @Test
    public void providerNotifiesItsUriAndRefusesOthers() {
        final int[] changes = {0};
        // Counts change notifications on the whitelist URI only, not its descendants.
        app.getContentResolver().registerContentObserver(WhitelistContract.CONTENT_URI, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });
        ContentValues values = new ContentValues();
        values.put("phone", "+15550001111");
        // The where argument is the stored form of the setUp whitelist number, so exactly one row
        // changes.
        assertEquals(1, app.getContentResolver().update(WhitelistContract.CONTENT_URI, values, "phone = ?", new String[]{"4442223333"}));
        assertTrue(BlockListRepository.isInWhitelist(app, "+15550001111"));
        // Idle so the change notification reaches the observer before it is counted.
        TestPhone.idle();
        assertEquals(1, changes[0]);
        try {
            // The provider rejects a path it doesn't know with IllegalArgumentException; reaching
            // the next line fails the test.
            app.getContentResolver().query(Uri.parse("content://com.misarel.callblocker.DataProvider/other"), null, null, null, null);
            throw new AssertionError("an unknown table was answered");
        } catch (IllegalArgumentException expected) {
        }
    }
}
