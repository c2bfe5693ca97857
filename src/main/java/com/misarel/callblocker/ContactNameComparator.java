package com.misarel.callblocker;

import java.util.Comparator;

/**
 * Orders contacts by display name with String.compareTo, which is case-sensitive: "Zoe" sorts
 * before "adam".
 */
final class ContactNameComparator implements Comparator {

    final ContactLookup contactLookup;

    ContactNameComparator(ContactLookup contactLookup) {
        super();
        this.contactLookup = contactLookup;
    }

    @Override
    public final int compare(Object first, Object second) {
        ContactInfo firstItem = (ContactInfo) first;
        ContactInfo secondItem = (ContactInfo) second;

        return firstItem.displayName.compareTo(secondItem.displayName);
    }
}
