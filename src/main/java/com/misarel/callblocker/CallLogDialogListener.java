/*
 * Carries out the option picked in the per-row dialog of the calls list. It reads the row at the
 * saved position and takes the number from a number column for call-log rows or a phone column for
 * blocked-call rows. It then decides whether the number can still be blocked and whether it can
 * still be allowed. The option index maps to a different action depending on the row's source and
 * on those two checks. Actions write to BlockListRepository, mirror into BlockListCache when it
 * exists, and refresh the lists.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

public final class CallLogDialogListener implements DialogInterface.OnClickListener {
    private int position;
    private ListView listView;
    private Context context;

    /**
     * The position is the row index when the dialog was built, and onClick checks it again against
     * the adapter's current count.
     */
    public CallLogDialogListener(ListView list, int pos, Context context) {
        position = pos;
        listView = list;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        SimpleCursorAdapter adapter = (SimpleCursorAdapter)listView.getAdapter();
        // If the cursor has shrunk, for example to 5 rows (indexes 0 to 4) while the position is
        // 5, the click does nothing.
        if (adapter.getCount() > position) {
            Cursor cursor = (Cursor)adapter.getItem(position);
            int idCol = cursor.getColumnIndex("_id");
            int _id = cursor.getInt(idCol);
            boolean fromCallLog = false;
            int numberCol = cursor.getColumnIndex("number");
            String number;
            // getColumnIndex returns -1 when the column is missing. The call-log projection in
            // CallsFragment puts number at index 3, and the blocked-record projection has no
            // number column at all, so this test tells the two sources apart.
            if (numberCol > 0) {
                fromCallLog = true;
                number = cursor.getString(numberCol);
            } else {
                int phoneCol = cursor.getColumnIndex("phone");
                number = cursor.getString(phoneCol);
            }
            // Hidden numbers can be neither blocked nor allowed. Otherwise blocking is offered
            // only when no blocked entry matches the number, and allowing only when it is not
            // already whitelisted.
            boolean canBlock = !PhoneUtils.isHiddenNumber(number);
            if (canBlock) {
                canBlock = !BlockListRepository.isBlockedSuffix(context, number);
            }

            boolean canAllow = !PhoneUtils.isHiddenNumber(number);
            if (canAllow) {
                canAllow = !BlockListRepository.isInWhitelist(context, number);
            }

            // Blocked-record rows with both checks passed list block, delete record, call and
            // whitelist. Any other blocked-record row lists only delete record and call.
            if (!fromCallLog) {
                if (canBlock && canAllow) {
                    switch (id) {
                        case 0:
                            // The number is stored first and then copied into the in-memory cache,
                            // but only when getInstance returns an existing cache.
                            BlockListRepository.addBlockedPhone(context, number);
                            if (BlockListCache.getInstance() != null) {
                                BlockListCache.addBlockedNumber(context, number);
                            }
                            BlockedListFragment.refreshList();
                            break;
                        case 1:
                            // Removes only this blocked-call record, matched by its _id; the
                            // number's blocked status is not changed.
                            BlockListRepository.deleteCallSmsById(context, _id);
                            break;
                        case 2:
                            String dialNumber = "tel:" + number;
                            // ACTION_CALL places the call immediately instead of opening the
                            // dialer, so the CALL_PHONE permission is needed.
                            Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse(dialNumber));
                            context.startActivity(dialIntent);
                            break;
                        case 3:
                            BlockListRepository.addToWhitelist(context, number);
                            break;
                        default:
                            break;
                    }
                } else {
                    switch (id) {
                        case 0:
                            BlockListRepository.deleteCallSmsById(context, _id);
                            break;
                        case 1:
                            String dialNumber = "tel:" + number;
                            Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse(dialNumber));
                            context.startActivity(dialIntent);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // Call-log rows with both checks passed list block, call and whitelist. Call and
                // whitelist return early, so only blocking reaches the blocked-list refresh and
                // the adapter refresh below.
                if (canBlock && canAllow) {
                    switch (id) {
                        case 0:
                            BlockListRepository.addBlockedPhone(context, number);
                            if (BlockListCache.getInstance() != null) {
                                BlockListCache.addBlockedNumber(context, number);
                            }
                            break;
                        case 1:
                            String phoneUri = "tel:" + number;
                            Intent intent2 = new Intent(Intent.ACTION_CALL, Uri.parse(phoneUri));
                            context.startActivity(intent2);
                            return;
                        case 2:
                            BlockListRepository.addToWhitelist(context, number);
                            ((SimpleCursorAdapter)listView.getAdapter()).notifyDataSetChanged();
                            return;
                        default:
                            return;
                    }

                    // Reached only after a number is blocked from the call log, so that the
                    // blocked list picks up the new entry.
                    BlockedListFragment.refreshList();
                } else {
                    // Call-log rows whose number is hidden, blocked or whitelisted list call and
                    // then remove. The remove option undoes whichever list holds the number.
                    switch (id) {
                        case 0:
                            String phoneUri = "tel:" + number;
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(phoneUri));
                            context.startActivity(intent);
                            return;
                        case 1:
                            // A matching contact widens the removal to all of its numbers, not
                            // only the number in this row.
                            ContactLookup lookup = ContactLookups.getLookup(context);
                            ContactInfo contact = lookup.findContactByNumber(number);
                            // Reaching here with canBlock true means the number is whitelisted,
                            // not blacklisted. This option then removes it from the whitelist;
                            // otherwise it unblocks it.
                            if (canBlock) {
                                if (contact != null) {
                                    BlockListRepository.removeAllFromWhitelist(context, contact.phoneNumbers);
                                } else {
                                    BlockListRepository.removeFromWhitelist(context, number);
                                }
                                if (BlockListCache.getInstance() != null) {
                                    if (contact != null) {
                                        // Drops each of the contact's numbers from the cache's
                                        // allowed set, matching the repository removal above.
                                        for (int i = 0; i < contact.phoneNumbers.size(); i++) {
                                            BlockListCache.removeAllowedNumber(context, contact.phoneNumbers.get(i));
                                        }
                                    } else {
                                        BlockListCache.removeAllowedNumber(context, number);
                                    }
                                }
                            } else {
                                // For unblocking, a contact goes through
                                // PhoneUtils.removeBlockedContact and a bare number through
                                // removeBlockedPhone. The cache is updated in the same way and the
                                // blocked list is refreshed in both cases.
                                if (contact != null) {
                                    PhoneUtils.removeBlockedContact(context, contact);
                                    if (BlockListCache.getInstance() != null) {
                                        BlockListCache.removeBlockedNumbers(context, contact.phoneNumbers);
                                    }
                                    BlockedListFragment.refreshList();
                                } else {
                                    BlockListRepository.removeBlockedPhone(context, number);
                                    if (BlockListCache.getInstance() != null) {
                                        BlockListCache.removeBlockedNumber(context, number);
                                    }
                                    BlockedListFragment.refreshList();
                                }
                            }
                            // Unlike the call option, which returns, this break falls through to
                            // the adapter refresh so the row's badge is redrawn.
                            break;
                        default:
                            return;
                    }
                }
                ((SimpleCursorAdapter) listView.getAdapter()).notifyDataSetChanged();
            }
        }
    }
}
