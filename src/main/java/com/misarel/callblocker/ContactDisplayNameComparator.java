package com.misarel.callblocker;

import java.util.Comparator;

/**
 * Orders by display name with String.compareTo, which is case-sensitive: uppercase names sort
 * before lowercase ones.
 */
final class ContactDisplayNameComparator implements Comparator {

    final ContactLookup contactLookup;

    ContactDisplayNameComparator(ContactLookup contactLookup) {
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
