/*
 * Binds recent call-log rows to list items, converting each cursor value according to its target
 * view. A date becomes a locale-formatted time and the call type becomes a direction icon. A
 * number becomes a contact name, a secondary label, a contact icon and a blocked or whitelisted
 * badge. Names and labels are cached per number in maps that live as long as the adapter, and
 * photos in an LruCache passed to ContactIconBinder.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public final class CallsListAdapter extends SimpleCursorAdapter {
    /**
     * Keyed by the raw number text; nothing is ever removed, so a stale name stays until a new
     * adapter is built.
     */
    private HashMap<String, String> nameCache = new HashMap<>();
    private HashMap<String, String> labelCache = new HashMap<>();
    private Context context = null;
    /**
     * Counts entries by default, so this keeps up to 512 photos regardless of their byte size.
     */
    private LruCache<String, Bitmap> photoCache = new LruCache<>(512);

    public CallsListAdapter(Context ctx, String[] from, int[] to) {
        super(ctx, R.layout.list_calls_item, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        this.context = ctx;
    }

    /**
     * Returns the stored display name, and only a miss reaches ContactLookup. A stored null also
     * reads as a miss, so it is looked up again.
     */
    private String resolveName(Context ctx, String number) {
        String cachedName = this.nameCache.get(number);
        if (cachedName == null) {
            ContactLookup lookup = ContactLookups.getLookup(this.context);
            cachedName = lookup.getDisplayName(ctx, number);
            this.nameCache.put(number, cachedName);
        }
        return cachedName;
    }

    @Override
    public final void setViewImage(ImageView view, String value) {
        int res = -1;
        if (view.getId() == R.id.callsType) {
            // 1, 2 and 3 are the call log's incoming, outgoing and missed types. Any other type
            // clears the image, so a reused row keeps no earlier icon.
            int type = Integer.parseInt(value);
            switch (type) {
                case 1:
                    res = R.drawable.ic_call_received;
                    break;
                case 2:
                    res = R.drawable.ic_call_made;
                    break;
                case 3:
                    res = R.drawable.ic_call_missed;
                    break;
                default:
                    res = 0;
            }
            view.setImageResource(res);
        } else {
            // Other image views fall back to SimpleCursorAdapter, which treats the value as a
            // resource id or, failing that, as a URI.
            super.setViewImage(view, value);
        }
    }

    @Override
    public final void setViewText(TextView view, String text) {
        int id = view.getId();
        if (id == R.id.callsTime) {
            Context ctx = view.getContext();
            // The date column is epoch milliseconds. PhoneFormatter chooses the pattern for that
            // time, and the locale comes from the view's configuration.
            long date = Long.parseLong(text);
            String dformat = PhoneFormatter.dateFormat(ctx,date);
            SimpleDateFormat dateFormat = new SimpleDateFormat(dformat, ctx.getResources().getConfiguration().locale);
            text = dateFormat.format(new Date(date));
        } else if (id == R.id.callsPhone) {
            // An empty number means a withheld caller, shown as the hidden_number string instead
            // of being looked up.
            if (text.length() == 0) {
                text = view.getContext().getString(R.string.hidden_number);
            } else {
                String contactName = resolveName(view.getContext(), text);
                text = PhoneFormatter.formatLabel(contactName);
            }
        } else if (id == R.id.callsNumber) {
            // The row root sits three parents above this TextView in list_calls_item. The icon and
            // state views are looked up from that root.
            View list_view = (View)view.getParent().getParent().getParent();
            if (text != null && text.length() > 0) {
                ContactLookup lookup = ContactLookups.getLookup(this.context);
                ContactInfo contact = lookup.findContactByNumber(text);
                // An unknown number gets a placeholder ContactInfo whose display name is the
                // number itself, so the icon binder still has text to draw from.
                if (contact == null) {
                    contact = new ContactInfo();
                    contact.displayName = text;
                }
                ContactIconBinder.bindContactIcon(list_view, contact, contact.displayName, photoCache);
                // The blocked badge takes priority: a number that matches a blocked entry and is
                // also whitelisted shows ic_blacklisted.
                boolean isBlocked = BlockListRepository.isBlockedSuffix(this.context, text);
                boolean isAllowed = BlockListRepository.isInWhitelist(this.context, text);
                ImageView callsState = (ImageView) list_view.findViewById(R.id.imageState);
                if (isBlocked) {
                    callsState.setImageResource(R.drawable.ic_blacklisted);
                    callsState.setVisibility(View.VISIBLE);
                } else if (isAllowed) {
                    callsState.setImageResource(R.drawable.ic_whitelisted);
                    callsState.setVisibility(View.VISIBLE);
                } else {
                    // Hiding the badge for plain numbers clears one that a recycled row may still
                    // show.
                    callsState.setVisibility(View.GONE);
                }
            } else {
                // Withheld numbers show the generic contact icon, with the letter and photo views
                // hidden.
                View iconView = list_view.findViewById(R.id.imageContactIcon);
                iconView.setVisibility(View.VISIBLE);
                View iconText = list_view.findViewById(R.id.textContactIcon);
                iconText.setVisibility(View.GONE);
                View imagePhoto = list_view.findViewById(R.id.imageContactPhoto);
                imagePhoto.setVisibility(View.GONE);
            }

            // The label is shown only when its formatted text differs from the name that
            // callsPhone already shows. When it matches the formatted name, this view is hidden.
            if (text != null && text.length() != 0) {
                String contactName = resolveName(view.getContext(), text);
                Context ctx = view.getContext();
                String contactLabel = labelCache.get(text);
                if (contactLabel == null) {
                    ContactLookup lookup = ContactLookups.getLookup(this.context);
                    contactLabel = lookup.lookupName(ctx, text);
                    labelCache.put(text, contactLabel);
                }
                contactLabel = PhoneFormatter.formatLabel(contactLabel);
                if (!contactLabel.equals(contactName)) {
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
                text = contactLabel;
            } else {
                view.setVisibility(View.GONE);
            }
        }
        // The base class writes the rewritten text, or the original for views not handled above.
        super.setViewText(view, text);
    }
}
