/*
 * Decides whether an incoming call should be blocked. The master switch comes first. For a number
 * that is not hidden, the whitelist, the exact blacklist and the prefix patterns are checked next.
 * Then come the block-all, hidden, unknown-contact and invalid-number options. Each lookup uses
 * BlockListCache while getInstance returns non-null, and otherwise reads BlockListRepository and
 * preferences directly. A whitelist match returns false at once, so none of the later checks can
 * block that number.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.os.Build;

import java.util.Vector;

public final class CallFilter {
    public static boolean shouldBlockCall(Context context, String number) {
        BlockListCache blockListCache;
        boolean result = false;
        // On API level P and above, a null number is let through before any option is read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && number == null) {
            return false;
        }
        blockListCache = BlockListCache.getInstance();
        // Computed before the master switch, because the hidden and invalid-number checks below
        // need it.
        boolean isHidden = PhoneUtils.isHiddenNumber(number);
        if (!readBlockOption(blockListCache, context, "pref_block_calls_option", true)) {
            return false;
        }
        if (!isHidden) {
            boolean isBlockedNumber;
            // "+" is removed for every later check. List lookups use the trimmed key, while prefix
            // matching and the contact and validity checks use the untrimmed number.
            number = number.replace("+", "");
            String numberKey = PhoneUtils.trimNumber(number);
            if (blockListCache != null && BlockListCache.isAllowedNumber(context, numberKey)) {
                return false;
            }
            if (blockListCache == null) {
                isBlockedNumber = BlockListRepository.isWhitelistedSuffix(context, numberKey);
                if (isBlockedNumber) {
                    return false;
                }
            }
            if (blockListCache != null) {
                isBlockedNumber = BlockListCache.isBlockedNumber(context, numberKey);
                if (isBlockedNumber) {
                    return true;
                }
            }
            if (blockListCache == null) {
                isBlockedNumber = BlockListRepository.isBlockedSuffix(context, numberKey);
                if (isBlockedNumber) {
                    return true;
                }
            }
            if (blockListCache == null) {
                // Uncached path: the patterns are cleaned as normalizePrefix does; for example,
                // "+44?" becomes "44" and matches the number "44123" from "+44123".
                Vector<String> blockedPhonesLike = BlockListRepository.getBlockedPhonesLike(context);
                isBlockedNumber = false;
                for (int i = 0; i < blockedPhonesLike.size(); i++) {
                    String prefix = blockedPhonesLike.get(i).replace("+", "");
                    prefix = prefix.replace("?", "");
                    if (number.startsWith(prefix)) {
                        isBlockedNumber = true;
                        break;
                    }
                }
            } else {
                isBlockedNumber = BlockListCache.matchesBlockedPrefix(number);
            }
            if (isBlockedNumber) {
                return true;
            }
        }
        // Blocks every call that reaches this point, whether hidden or not, unless the whitelist
        // already let it through.
        if (readBlockOption(blockListCache, context, "pref_block_all_calls", false)) {
            return true;
        }
        boolean blockHidden = readBlockOption(blockListCache, context, "pref_block_hidden_calls", false);
        if (blockHidden && isHidden) {
            return true;
        }
        boolean blockUnknown = readBlockOption(blockListCache, context, "pref_block_unknown_calls", false);
        // A number with no matching contacts counts as unknown.
        if (blockUnknown && PhoneUtils.findContacts(context, number).size() == 0) {
            return true;
        }
        // For example, with hidden-call blocking on, a visible number that
        // PhoneUtils.isValidNumber rejects is still blocked.
        if ((blockHidden || blockUnknown) && !PhoneUtils.isValidNumber(number)) {
            result = true;
        }
        return result;
    }

    /**
     * Reads the cached option while the cache exists, otherwise the stored preference.
     */
    private static boolean readBlockOption(BlockListCache blockListCache, Context context, String key, boolean defaultValue) {
        if (blockListCache != null) {
            return BlockListCache.getOption(context, key, defaultValue);
        }
        return PreferenceUtils.getBoolean(context, key, defaultValue);
    }
}
