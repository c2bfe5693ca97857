/*
 * Binds blocked-call records to list rows, turning each cursor value into display text according
 * to its target view. A timestamp becomes a locale-formatted date, and a number becomes a contact
 * name or the hidden-number text. The number view also picks the contact icon and a secondary
 * label. Names and labels are kept per number in maps that last as long as the adapter, and photos
 * go through an LruCache handed to ContactIconBinder.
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

public final class BlockedListAdapter extends SimpleCursorAdapter {
    /**
     * Maps number text to the value from ContactLookup.getDisplayName. Entries are never removed,
     * so the first result for a number is reused for the adapter's whole life.
     */
    private HashMap<String, String> nameCache = new HashMap<>();
    private HashMap<String, String> labelCache = new HashMap<>();
    private Context context = null;
    /**
     * LruCache counts entries unless sizeOf is overridden, so this holds up to 512 bitmaps
     * whatever their size.
     */
    private LruCache<String, Bitmap> photoCache = new LruCache<>(512);

    public BlockedListAdapter(Context ctx, String[] from, int[] to) {
        super(ctx, R.layout.blockedlist_item, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        this.context = ctx;
    }

    /**
     * Asks the shared ContactLookup only on a cache miss. A null name is stored but still reads as
     * a miss, because get also returns null for it, so it is looked up again each time.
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
    public final void setViewImage (ImageView view, String value) {
        super.setViewImage(view, value);
    }

    @Override
    public final void setViewText (TextView view, String text) {
        // The time column holds epoch milliseconds as text, and parseLong throws if it is not
        // numeric. PhoneFormatter chooses the pattern for that particular time, and a new
        // SimpleDateFormat is built for every row.
        if (view.getId() == R.id.callsTime) {
            Context ctx = view.getContext();
            long time = Long.parseLong(text);
            String dformat = PhoneFormatter.dateFormat(ctx, time);
            SimpleDateFormat dateFormat = new SimpleDateFormat(dformat, ctx.getResources().getConfiguration().locale);
            text = dateFormat.format(new Date(time));
        } else if (view.getId() == R.id.callsPhone) {
            // An empty phone value marks a withheld caller, which is shown with the hidden_number
            // string and never looked up.
            if (text.length() == 0) {
                text = view.getContext().getString(R.string.hidden_number);
            } else {
                String contactName = resolveName(view.getContext(), text);
                text = PhoneFormatter.formatLabel(contactName);
            }
        } else if (view.getId() == R.id.callsNumber) {
            // The row root sits three parents above this TextView in blockedlist_item. The icon
            // views are found from that root, so the code depends on that nesting.
            View list_view = (View)view.getParent().getParent().getParent();
            if (text != null && text.length() > 0) {
                ContactLookup lookup = ContactLookups.getLookup(this.context);
                ContactInfo contact = lookup.findContactByNumber(text);
                if (contact == null) {
                    contact = new ContactInfo();
                    contact.displayName = text;
                }
                ContactIconBinder.bindContactIcon(list_view, contact, contact.displayName, photoCache);
            } else {
                // With no number, the generic icon is shown and the letter and photo views are
                // hidden. This resets whatever a recycled row last showed.
                View iconView = list_view.findViewById(R.id.imageContactIcon);
                iconView.setVisibility(View.VISIBLE);
                View iconText = list_view.findViewById(R.id.textContactIcon);
                iconText.setVisibility(View.GONE);
                View imagePhoto = list_view.findViewById(R.id.imageContactPhoto);
                imagePhoto.setVisibility(View.GONE);
            }

            // The label is shown only when its formatted text differs from the formatted name that
            // callsPhone already shows. When the two match, the view is hidden so the same text
            // does not appear twice.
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
        // Whatever text the branch above produced is what the base class writes into the view.
        super.setViewText(view, text);
    }
}
