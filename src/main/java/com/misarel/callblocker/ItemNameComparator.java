/*
 * Sorts ContactInfo by displayName with case-sensitive String.compareTo; a null displayName throws
 * NullPointerException.
 */
package com.misarel.callblocker;

import java.util.Comparator;

final class ItemNameComparator implements Comparator<ContactInfo> {
    final ContactLookup owner;

    ItemNameComparator(ContactLookup contactLookup) {
        this.owner = contactLookup;
    }

    @Override
    public final int compare(ContactInfo first, ContactInfo second) {
        return first.displayName.compareTo(second.displayName);
    }
}
