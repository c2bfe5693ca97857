package com.misarel.callblocker;

import java.util.Comparator;

final class ItemNameComparator implements Comparator {
    final ContactLookup owner;

    ItemNameComparator(ContactLookup contactLookup) {
        this.owner = contactLookup;
    }

    /**
     * Orders ContactInfo by displayName using case-sensitive String.compareTo, so a null name
     * throws.
     */
    @Override
    public final int compare(Object obj, Object obj2) {
        return ((ContactInfo) obj).displayName.compareTo(((ContactInfo) obj2).displayName);
    }
}
