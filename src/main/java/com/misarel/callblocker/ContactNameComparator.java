/*
 * Orders ContactInfo objects by displayName in String's case-sensitive natural order; used by
 * loadContacts' sort, so both names must be non-null.
 */
package com.misarel.callblocker;

import java.util.Comparator;

final class ContactNameComparator implements Comparator<ContactInfo> {

    final ContactLookup contactLookup;

    ContactNameComparator(ContactLookup contactLookup) {
        super();
        this.contactLookup = contactLookup;
    }

    @Override
    public final int compare(ContactInfo first, ContactInfo second) {
        return first.displayName.compareTo(second.displayName);
    }
}
