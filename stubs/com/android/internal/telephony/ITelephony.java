// Stand-in for the phone's hidden telephony interface, as Android before 10 has it with endCall
// (the framework jar the build uses no longer declares it). TelephonyCompat reaches the phone's
// own through TelephonyManager.
package com.android.internal.telephony;

import android.os.RemoteException;

public interface ITelephony {
    boolean endCall() throws RemoteException;
}
