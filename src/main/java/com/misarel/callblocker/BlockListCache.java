/*
 * Keeps shared, in-memory copies of the call-blocking data: option flags, exact blocked and
 * allowed numbers, and blocked prefix patterns. reloadCache fills everything from
 * BlockListRepository and PreferenceUtils, and the add and remove methods keep the copies in step
 * with edits made to storage. The lookups check a map first and fall back to the repository on a
 * miss. An entry that contains "?" is a prefix pattern cleaned by normalizePrefix; any other entry
 * is an exact number cleaned by normalizeNumber. All state is static, so every caller sees the
 * same maps. getInstance returns the object BlockService holds, and callers treat null as meaning
 * the cache is not in use.
 */
package com.misarel.callblocker;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public final class BlockListCache {
    /**
     * Option flags by preference key, filled all at once by loadOptions or one key at a time by
     * getOption and cacheOptionValue.
     */
    static HashMap<String, Boolean> optionCache = new HashMap();
    /**
     * Exact blocked numbers keyed by their normalized form; every put in this class stores true,
     * so the value only marks presence.
     */
    static HashMap<String, Boolean> blockedNumbers = new HashMap();
    /**
     * Exact allowed numbers, kept the same way as blockedNumbers; every stored value is true.
     */
    static HashMap<String, Boolean> allowedNumbers = new HashMap();
    /**
     * Prefix patterns with "+" and "?" removed, tested with startsWith by matchesBlockedPrefix.
     */
    static Vector<String> blockedPrefixes = new Vector();

    /**
     * Does not create an instance; null from BlockService makes CallFilter and DeleteItemListener
     * skip the cache and work against storage directly.
     */
    public static BlockListCache getInstance() {
        return BlockService.getBlockListCache();
    }

    /**
     * Options, both number maps and the prefixes are rebuilt from storage.
     */
    public static void reloadCache(Context context) {
        loadOptions(context);
        // Each collection is cleared before it is refilled, so entries deleted from storage do not
        // survive a reload.
        allowedNumbers.clear();
        Vector<String> whitelist = BlockListRepository.getWhitelist(context);
        for (int i = 0; i < whitelist.size(); i++) {
            allowedNumbers.put(normalizeNumber(context, whitelist.get(i)), Boolean.valueOf(true));
        }
        blockedNumbers.clear();
        Vector<String> blacklist = BlockListRepository.getBlockedPhones(context);
        for (int i = 0; i < blacklist.size(); i++) {
            blockedNumbers.put(normalizeNumber(context, blacklist.get(i)), Boolean.valueOf(true));
        }
        blockedPrefixes.clear();
        Vector<String> patterns = BlockListRepository.getBlockedPhonesLike(context);
        for (int i = 0; i < patterns.size(); i++) {
            // For example, the stored pattern "+44?" is kept as "44".
            blockedPrefixes.add(normalizePrefix(patterns.get(i)));
        }
    }

    /**
     * Each entry goes through removeBlockedNumber, so pattern entries and exact numbers in one
     * batch are removed from their own collections.
     */
    public static void removeBlockedNumbers(Context context, ArrayList<String> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            removeBlockedNumber(context, arrayList.get(i));
        }
    }

    /**
     * Changes only the in-memory value; the stored preference is left as it is.
     */
    public static void cacheOptionValue(String str, boolean value) {
        optionCache.put(str, Boolean.valueOf(value));
    }

    /**
     * A map hit returns at once. On a miss, BlockListRepository.isBlockedSuffix decides, and only
     * a true result is cached under the normalized key, so an unblocked number queries storage on
     * every call.
     */
    public static boolean isBlockedNumber(Context context, String str) {
        Boolean bool = blockedNumbers.get(str);
        if (bool != null) {
            return bool.booleanValue();
        }
        bool = Boolean.valueOf(BlockListRepository.isBlockedSuffix(context, str));
        if (bool.booleanValue()) {
            blockedNumbers.put(normalizeNumber(context, str), bool);
        }
        return bool.booleanValue();
    }

    /**
     * Caches both true and false after the first read, so a later change to the stored preference
     * is seen only after loadOptions, reloadCache or cacheOptionValue.
     */
    public static boolean getOption(Context context, String str, boolean defaultValue) {
        Boolean bool = optionCache.get(str);
        if (bool != null) {
            return bool.booleanValue();
        }
        bool = Boolean.valueOf(PreferenceUtils.getBoolean(context, str, defaultValue));
        optionCache.put(str, bool);
        return bool.booleanValue();
    }

    public static boolean matchesBlockedPrefix(String str) {
        // The input is lowercased before matching. With no prefixes the result is false, and an
        // empty stored prefix (from a pattern of just "?") matches every number, because
        // startsWith("") is true.
        str = str.toLowerCase();
        for (int i = 0; i < blockedPrefixes.size(); i++) {
            if (str.startsWith(blockedPrefixes.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Leaves optionCache and allowedNumbers untouched.
     */
    public static void clearCache() {
        blockedNumbers.clear();
        blockedPrefixes.clear();
    }

    public static void loadOptions(Context context) {
        optionCache.clear();
        // These four keys and defaults are the same ones CallFilter passes to getOption: blocking
        // is on by default and the other three flags are off.
        optionCache.put("pref_block_calls_option", Boolean.valueOf(PreferenceUtils.getBoolean(context, "pref_block_calls_option", true)));
        optionCache.put("pref_block_all_calls", Boolean.valueOf(PreferenceUtils.getBoolean(context, "pref_block_all_calls", false)));
        optionCache.put("pref_block_hidden_calls", Boolean.valueOf(PreferenceUtils.getBoolean(context, "pref_block_hidden_calls", false)));
        optionCache.put("pref_block_unknown_calls", Boolean.valueOf(PreferenceUtils.getBoolean(context, "pref_block_unknown_calls", false)));
    }

    public static void addBlockedNumbers(Context context, ArrayList<String> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
            addBlockedNumber(context, arrayList.get(i));
        }
    }

    /**
     * Cleans the pattern the same way addBlockedNumber did, then removes only the first equal
     * entry and stops.
     */
    private static void removePrefix(String str) {
        str = normalizePrefix(str);
        for (int i = 0; i < blockedPrefixes.size(); i++) {
            if (blockedPrefixes.get(i).equals(str)) {
                blockedPrefixes.removeElementAt(i);
                return;
            }
        }
    }

    /**
     * Mirrors isBlockedNumber but consults BlockListRepository.isWhitelistedSuffix, and caches
     * only a true result.
     */
    public static boolean isAllowedNumber(Context context, String str) {
        Boolean bool = allowedNumbers.get(str);
        if (bool != null) {
            return bool.booleanValue();
        }
        bool = Boolean.valueOf(BlockListRepository.isWhitelistedSuffix(context, str));
        if (bool.booleanValue()) {
            allowedNumbers.put(normalizeNumber(context, str), bool);
        }
        return bool.booleanValue();
    }

    private static String normalizePrefix(String str) {
        // For example, "+1800?" becomes "1800".
        str = str.replace("+", "");
        return str.replace("?", "");
    }

    // Entries containing "?" are prefix patterns, the rest are exact numbers
    public static void removeBlockedNumber(Context context, String str) {
        if (!str.contains("?")) {
            String normalizeNumber = normalizeNumber(context, str);
            // Removing an exact number that is not cached does nothing.
            if (blockedNumbers.containsKey(normalizeNumber)) {
                blockedNumbers.remove(normalizeNumber);
                return;
            }
            return;
        }
        removePrefix(str);
    }

    public static void removeAllowedNumber(Context context, String str) {
        str = normalizeNumber(context, str);
        if (allowedNumbers.containsKey(str)) {
            allowedNumbers.remove(str);
        }
    }

    public static void addBlockedNumber(Context context, String str) {
        // An exact number is simply put, so adding it twice leaves one entry.
        if (!str.contains("?")) {
            blockedNumbers.put(normalizeNumber(context, str), Boolean.valueOf(true));
            return;
        }
        String prefix = normalizePrefix(str);
        boolean found = false;
        // A pattern is added only if its cleaned form is not already present; adding "+44?" and
        // then "44?" leaves a single "44".
        for (int i = 0; i < blockedPrefixes.size(); i++) {
            if (blockedPrefixes.get(i).equals(prefix)) {
                found = true;
                break;
            }
        }
        if (!found) {
            blockedPrefixes.add(prefix);
        }
    }

    private static String normalizeNumber(Context context, String str) {
        // "+" is removed before PhoneUtils formats and cleans the number, so "+44123" and "44123"
        // produce the same key.
        return PhoneUtils.cleanNumber(PhoneUtils.formatNumber(context, str.replace("+", "")));
    }
}
