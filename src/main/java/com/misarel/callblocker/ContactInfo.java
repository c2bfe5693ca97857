/*
 * Serializable contact record with id, name, photo URI and numbers. Equality compares only exact
 * class and contactId, so all id-0 entries equal one another.
 */
package com.misarel.callblocker;

import java.io.Serializable;
import java.util.ArrayList;

public class ContactInfo implements Serializable {

    public long contactId = 0;
    public String displayName = null;
    public String photoUri = null;
    public ArrayList<String> phoneNumbers = new ArrayList<>();

    @Override
    public boolean equals(Object other) {
        if (other == null || other.getClass() != ContactInfo.class) return false;
        return ((ContactInfo) other).contactId == this.contactId;
    }
}
