/*
 * List adapter over ContactInfo entries for the blocked-phones screen. getView builds one of two
 * kinds of row: a rate-app prompt, or a contact row with a formatted name and an icon. The icon is
 * bound through ContactIconBinder, which receives a bitmap cache shared by all rows. The prompt's
 * three buttons get listeners that call RateAppHelper and then refresh the list.
 */
package com.misarel.callblocker;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class BlockedPhonesAdapter extends ArrayAdapter {
    ArrayList<ContactInfo> blockedPhones;
    private LayoutInflater inflater;
    private int layoutResId;
    /**
     * With LruCache's default sizeOf each bitmap counts as one unit, so up to 512 thumbnails are
     * kept.
     */
    private LruCache<String, Bitmap> thumbnailCache = new LruCache<String, Bitmap>(512);

    public BlockedPhonesAdapter(Context context, ArrayList<ContactInfo> arrayList) {
        // The same list is given to ArrayAdapter and kept in blockedPhones, so both see the same
        // entries.
        super(context, R.layout.list_item, arrayList);
        this.blockedPhones = arrayList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.layoutResId = R.layout.list_item;
    }

    /**
     * No bounds check here; DeleteItemListener compares the position with getCount before calling.
     */
    public final ContactInfo getBlockedPhone(int i) {
        return this.blockedPhones.get(i);
    }

    @Override
    public final int getCount() {
        return this.blockedPhones.size();
    }

    @Override
    public final Object getItem(int i) {
        return getBlockedPhone(i);
    }

    @Override
    public final View getView(final int i, View view, ViewGroup viewGroup) {
        final ContactInfo contactInfo = this.blockedPhones.get(i);
        View inflate;
        // An entry without a name in the first position is the rate-app prompt
        if (contactInfo.displayName == null && i == 0) {
            // The prompt row is always inflated anew and never takes a recycled view.
            inflate = this.inflater.inflate(R.layout.rate_app_blacklist_item, viewGroup, false);
            inflate.findViewById(R.id.buttonYes).setOnClickListener(new RateRowYesClickListener(this));
            inflate.findViewById(R.id.buttonNo).setOnClickListener(new RateRowNoClickListener(this));
            inflate.findViewById(R.id.buttonLater).setOnClickListener(new RateRowLaterClickListener(this));
        } else {
            // A recycled view is reused only if it holds listItemName; otherwise a fresh contact
            // row is inflated, so a recycled prompt row is never used for a contact.
            TextView text = view != null ? (TextView) view.findViewById(R.id.listItemName) : null;
            if (text == null) {
                inflate = this.inflater.inflate(this.layoutResId, viewGroup, false);
            } else {
                inflate = view;
            }
            text = text == null ? (TextView) inflate.findViewById(R.id.listItemName) : text;
            text.setText(PhoneFormatter.formatLabel(contactInfo.displayName));
            ContactIconBinder.bindContactIcon(inflate, contactInfo, contactInfo.displayName, this.thumbnailCache);
        }
        return inflate;
    }
}
