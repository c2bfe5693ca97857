/*
 * Shared keys for Intent extras between screens. The add dialogs set EXTRA_ADD_TYPE on every start
 * they make, EXTRA_WHITELIST from the chooser, and EXTRA_FROM_FILE_LIST for a loaded list.
 */
package com.misarel.callblocker;

public final class IntentExtras {
    public static String EXTRA_PHONE = "extra_phone";
    public static String EXTRA_MESSAGE = "extra_message";
    public static String EXTRA_THREAD_ID = "extra_thread_id";
    public static String EXTRA_SLEEP = "extra_sleep";
    public static String EXTRA_FROM_FILE = "extra_from_file";
    public static String EXTRA_FROM_FILE_LIST = "extra_from_file_list";
    public static String EXTRA_WHITELIST = "extra_whitelist";
    public static String EXTRA_ADD_TYPE = "extra_add_type";
}
