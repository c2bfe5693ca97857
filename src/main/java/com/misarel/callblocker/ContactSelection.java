/*
 * Pairs a contact with a checked flag, unchecked when created.
 */
package com.misarel.callblocker;

public final class ContactSelection {

    ContactInfo contact;
    boolean checked = false;

    ContactSelection(ContactInfo contact) {
        super();
        this.contact = contact;
    }
}
