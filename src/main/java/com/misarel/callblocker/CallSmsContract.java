/*
 * Content URI for callsms rows, used by BlockListRepository.deleteCallSmsById; BaseColumns adds
 * the _id constant.
 */
package com.misarel.callblocker;

import android.net.Uri;
import android.provider.BaseColumns;

public final class CallSmsContract implements BaseColumns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.misarel.callblocker.DataProvider/callsms");
}
