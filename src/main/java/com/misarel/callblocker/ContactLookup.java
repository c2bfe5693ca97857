/*
 * Caches the device's phone contacts in memory and turns stored number lists into ContactInfo rows
 * for display. loadContacts fills the contact list and the number-to-contact map; until it has
 * run, every lookup falls back to lookupName. lookupName asks PhoneUtils.getCallerName and
 * memoizes the answer per number. The builders for the blacklist, whitelist, call log and plain
 * number vectors share one pattern. Each number resolves to a known contact or to a new entry with
 * id 0, then one row is kept per contact id and one per unknown number string.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public final class ContactLookup {

    /**
     * Each kept contact is stored under both its separator-stripped number and that number's
     * PhoneUtils.normalizeNumber form; only loadContacts fills this map.
     */
    private HashMap<String, ContactInfo> contactsByNumber = new HashMap<>();
    /**
     * Memo of lookupName results keyed by the exact number string; a null answer is stored too,
     * but get returns null for it, so that number is queried again next time.
     */
    private HashMap<String, String> nameCache = new HashMap<>();
    /**
     * Contacts that have a name and at least one number, sorted by name at the end of
     * loadContacts.
     */
    private ArrayList<ContactInfo> contacts = new ArrayList<>();

    /**
     * Tries the number exactly as given, then its normalized form; any exception in either lookup
     * yields null, which callers treat as an unknown number.
     */
    public final ContactInfo findContactByNumber(String number) {
        ContactInfo contact;
        try {
            contact = contactsByNumber.get(number);
            if (contact == null) {
                contact = contactsByNumber.get(PhoneUtils.normalizeNumber(number));
            }
        } catch (Exception e) {
            contact = null;
        }
        return contact;
    }

    /**
     * Known contacts return their stored name, which loadContacts keeps non-null; other numbers go
     * through lookupName's cache.
     */
    public final String getDisplayName(Context ctx, String number) {
        ContactInfo contact = findContactByNumber(number);
        if (contact != null) return contact.displayName;
        else return lookupName(ctx, number);
    }

    /**
     * Keeps input order and drops repeats: known contacts by contactId, unknown ones by the exact
     * number string. Example: numbers A and B both belonging to contact 7, then unknown C twice,
     * yield two rows, contact 7 and C.
     */
    public final ArrayList<ContactInfo> buildContactList(Context context, Vector<String> phones) {
        HashMap<Long, ContactInfo> seenIds = new HashMap<>();
        ArrayList<String> seenNumbers = new ArrayList<>();
        ArrayList<ContactInfo> entries = new ArrayList<>();
        for (int id = 0; id < phones.size(); ++id) {
            String phone = phones.get(id);
            ContactInfo contact = findContactByNumber(phone);
            if (contact == null) {
                contact = new ContactInfo();
                contact.displayName = lookupName(context, phone);
                contact.phoneNumbers.add(phone);
            }
            if (contact.contactId == 0 && !seenNumbers.contains(phone)) {
                entries.add(contact);
                seenNumbers.add(phone);
            } else if (contact.contactId != 0 && seenIds.get(contact.contactId) == null) {
                entries.add(contact);
                seenIds.put(contact.contactId, contact);
            }
        }
        return entries;
    }

    /**
     * Reads every phone row of contacts that have a number and groups the rows by contact id. It
     * then indexes each named contact under all its numbers and sorts the contact list by name.
     */
    public final void loadContacts(Context ctx) {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI
        };
        HashMap<Long, ContactInfo> cinfo = new HashMap<>();
        // A null cursor leaves the grouping map empty, so nothing is added to the fields.
        Cursor cur = ctx.getContentResolver().query(uri, projection, ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER + " = 1", null, null);
        if (cur != null) {
            while (cur.moveToNext()) {
                long contact_id = cur.getLong(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                String number = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                String name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String photoUri = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
                // photoUri comes from the first kept row of a contact, and the name from the last
                // kept row whose name is non-empty.
                if (number != null) {
                    ContactInfo info = cinfo.get(contact_id);
                    if (info == null) {
                        info = new ContactInfo();
                        info.contactId = contact_id;
                        info.photoUri = photoUri;
                    }
                    if (name != null && name.length() > 0) {
                        info.displayName = name;
                    }
                    // Separators are stripped before storing, so "555-0100" and "555 0100" both
                    // become "5550100".
                    number = PhoneNumberUtils.stripSeparators(number);
                    info.phoneNumbers.add(number);
                    cinfo.put(contact_id, info);
                }
            }
            cur.close();
        }

        Set<Map.Entry<Long, ContactInfo>> entrySet = cinfo.entrySet();
        for (Map.Entry<Long, ContactInfo> entry : entrySet) {
            ContactInfo info = entry.getValue();
            // Nameless contacts are dropped here, which keeps displayName non-null for the sort
            // and for getDisplayName.
            if (info.displayName == null || info.phoneNumbers.isEmpty()) continue;
            contacts.add(info);
            for (int i = 0; i < info.phoneNumbers.size(); ++i) {
                String phone = info.phoneNumbers.get(i);
                ContactInfo prevInfo = contactsByNumber.get(PhoneUtils.normalizeNumber(phone));
                // When contacts share a number by normalized form, the larger contactId ends up
                // owning it whatever the HashMap iteration order; example: ids 3 and 9 sharing a
                // number map it to 9.
                if (prevInfo == null || prevInfo.contactId < info.contactId) {
                    contactsByNumber.put(phone, info);
                    contactsByNumber.put(PhoneUtils.normalizeNumber(phone), info);
                }
            }
        }

        Collections.sort(contacts, new ContactNameComparator(this));
    }

    /**
     * Null input and strings containing "?" come back unchanged with no query; any other string is
     * resolved once via PhoneUtils.getCallerName and remembered in nameCache.
     */
    public final String lookupName(Context ctx, String number) {
        if (number == null || number.contains("?")) return number;
        String cachedName = nameCache.get(number);
        if (cachedName == null) {
            cachedName = PhoneUtils.getCallerName(ctx, number);
            nameCache.put(number, cachedName);
        }
        return cachedName;
    }

    /**
     * Starts from a copy of the full contact list and removes each contact matched by a
     * blacklisted or whitelisted number. Numbers with no known contact are skipped. remove relies
     * on ContactInfo.equals, so the match is by contactId.
     */
    public final ArrayList<ContactInfo> getUnlistedContacts(Context context) {
        ArrayList<ContactInfo> unlisted = new ArrayList<>(contacts);
        Vector<String> phones = BlockListRepository.getBlockedPhones(context);
        for (int id = 0; id < phones.size(); ++id) {
            String phone = phones.get(id);
            ContactInfo contact = findContactByNumber(phone);
            if (contact == null) continue;
            unlisted.remove(contact);
        }
        Vector<String> whitelist = BlockListRepository.getWhitelist(context);
        for (int id = 0; id < whitelist.size(); ++id) {
            String phone = whitelist.get(id);
            ContactInfo contact = findContactByNumber(phone);
            if (contact == null) continue;
            unlisted.remove(contact);
        }
        return unlisted;
    }

    /**
     * Walks the call log in its given order and skips numbers listed on the blacklist or
     * whitelist, then removes repeats the same way buildContactList does, so each caller gets one
     * row.
     */
    public final ArrayList<ContactInfo> getCallLogContacts(Context context) {
        Vector<CallEntry> calls = PhoneUtils.getCallLog(context);
        Vector<String> phones = BlockListRepository.getBlockedPhones(context);
        Vector<String> whitelist = BlockListRepository.getWhitelist(context);
        HashMap<Long, ContactInfo> seenIds = new HashMap<>();
        ArrayList<String> seenNumbers = new ArrayList<>();
        ArrayList<ContactInfo> entries = new ArrayList<>();
        for (int id = 0; id < calls.size(); ++id) {
            String phone = calls.get(id).number;
            // Vector.contains compares exact strings, so a differently formatted form of a listed
            // number is not skipped here.
            if (phones.contains(phone) || whitelist.contains(phone)) continue;
            ContactInfo contact = findContactByNumber(phone);
            if (contact == null) {
                contact = new ContactInfo();
                contact.displayName = lookupName(context, phone);
                contact.phoneNumbers.add(phone);
            }
            if (contact.contactId == 0 && !seenNumbers.contains(phone)) {
                entries.add(contact);
                seenNumbers.add(phone);
            } else if (contact.contactId != 0 && seenIds.get(contact.contactId) == null) {
                entries.add(contact);
                seenIds.put(contact.contactId, contact);
            }
        }
        return entries;
    }

    /**
     * Runs the same resolve-and-deduplicate pass over the blacklist, then sorts the result by
     * display name.
     */
    public final ArrayList<ContactInfo> getBlacklistContacts(Context context) {
        ArrayList<ContactInfo> blacklist = new ArrayList<>();
        Vector<String> phones = BlockListRepository.getBlockedPhones(context);
        HashMap<Long, ContactInfo> seenIds = new HashMap<>();
        ArrayList<String> seenNumbers = new ArrayList<>();
        for (int id = 0; id < phones.size(); ++id) {
            String phone = phones.get(id);
            ContactInfo contact = findContactByNumber(phone);
            if (contact == null) {
                contact = new ContactInfo();
                contact.displayName = lookupName(context, phone);
                contact.phoneNumbers.add(phone);
            }
            if (contact.contactId == 0 && !seenNumbers.contains(phone)) {
                blacklist.add(contact);
                seenNumbers.add(phone);
            } else if (contact.contactId != 0 && seenIds.get(contact.contactId) == null) {
                blacklist.add(contact);
                seenIds.put(contact.contactId, contact);
            }
        }
        // Unknown entries sort by the name lookupName gave them; a number containing "?" sorts as
        // its own text.
        Collections.sort(blacklist, new ContactDisplayNameComparator(this));
        return blacklist;
    }

    /**
     * The blacklist's contacts. While the rate prompt is due, a nameless entry comes first, which
     * BlockedPhonesAdapter draws as the rate row.
     */
    public final ArrayList<ContactInfo> getBlockedContacts(Context context) {
        ArrayList<ContactInfo> blacklist = getBlacklistContacts(context);
        // The placeholder is added after sorting, so it stays at index 0. It needs both the rate
        // check and the allowed preference, which defaults to true.
        if (RateAppHelper.shouldShowRateDialog(context, 864000000L) && PreferenceUtils.getBoolean(context, "pref_show_rate_popup_allowed", true)) {
            blacklist.add(0, new ContactInfo());
        }
        return blacklist;
    }

    /**
     * Runs the same resolve-and-deduplicate pass over the whitelist, then sorts with
     * ItemNameComparator instead of the display-name comparators used by the other builders.
     */
    public final ArrayList<ContactInfo> getWhitelistContacts(Context context) {
        ArrayList<ContactInfo> whitelist = new ArrayList<>();
        Vector<String> phones = BlockListRepository.getWhitelist(context);
        HashMap<Long, ContactInfo> seenIds = new HashMap<>();
        ArrayList<String> seenNumbers = new ArrayList<>();
        for (int id = 0; id < phones.size(); ++id) {
            String phone = phones.get(id);
            ContactInfo contact = findContactByNumber(phone);
            if (contact == null) {
                contact = new ContactInfo();
                contact.displayName = lookupName(context, phone);
                contact.phoneNumbers.add(phone);
            }
            if (contact.contactId == 0 && !seenNumbers.contains(phone)) {
                whitelist.add(contact);
                seenNumbers.add(phone);
            } else if (contact.contactId != 0 && seenIds.get(contact.contactId) == null) {
                whitelist.add(contact);
                seenIds.put(contact.contactId, contact);
            }
        }
        Collections.sort(whitelist, new ItemNameComparator(this));
        return whitelist;
    }
}
