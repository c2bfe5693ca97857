/*
 * One call-log record holding number, time, duration and a PhoneUtils owner.
 */
package com.misarel.callblocker;

public final class CallEntry {

    String number;
    long time;
    long duration;
    final PhoneUtils owner;

    public CallEntry(PhoneUtils owner) {
        super();
        this.owner = owner;
    }
}
