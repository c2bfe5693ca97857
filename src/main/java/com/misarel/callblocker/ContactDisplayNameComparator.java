/*
 * Orders ContactInfo objects by displayName using String's case-sensitive natural order, so "Zed"
 * sorts before "adam"; both names must be non-null.
 */
package com.misarel.callblocker;

import java.util.Comparator;

final class ContactDisplayNameComparator implements Comparator<ContactInfo> {

    final ContactLookup contactLookup;

    ContactDisplayNameComparator(ContactLookup contactLookup) {
        super();
        this.contactLookup = contactLookup;
    }

    @Override
    public final int compare(ContactInfo first, ContactInfo second) {
        return first.displayName.compareTo(second.displayName);
    }
}
