/*
 * Fills a contact's avatar area in a list row with one of three views: a circular photo, a text
 * badge of initials, or a generic icon image. The photo is tried first when the contact has a
 * photo URI. It is loaded through an optional LRU cache keyed by the fallback string. If there is
 * no photo, or loading it throws an IOException, initials come from the display name or the
 * fallback. The icon image shows only when no initials can be made.
 */
package com.misarel.callblocker;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;

public final class ContactIconBinder {

    /**
     * Takes the first character upper-cased, or the first two when the name starts with "+" and is
     * longer, so "+44 20" gives "+4". An empty name makes substring throw, and the method then
     * returns null.
     */
    private static String initialsOf(ContactInfo info, String fallback) {
        String name = fallback;
        if (info != null && info.displayName != null && info.displayName.length() > 0) {
            name = info.displayName;
        }
        String initials = null;
        try {
            initials = name.substring(0, 1).toUpperCase();
            // A lone "+" of length one keeps the single character.
            if (initials.equals("+") && name.length() > 1) {
                initials = name.substring(0, 2).toUpperCase();
            }
        } catch (Exception ignored) {
            initials = null;
        }
        return initials;
    }

    public static void bindContactIcon(View root, ContactInfo info, String fallback, LruCache<String, Bitmap> photoCache) {
        boolean showFallback = true;
        if (info != null && info.photoUri != null) {
            root.findViewById(R.id.textContactIcon).setVisibility(View.GONE);
            root.findViewById(R.id.imageContactIcon).setVisibility(View.GONE);
            ImageView photoView = (ImageView) root.findViewById(R.id.imageContactPhoto);
            try {
                Bitmap bmp = null;
                // The cache key is the fallback string, not the photo URI, so rows passing the
                // same fallback share one bitmap.
                if (photoCache != null) bmp = photoCache.get(fallback);
                if (bmp == null) {
                    bmp = MediaStore.Images.Media.getBitmap(root.getContext().getContentResolver(), Uri.parse(info.photoUri));
                    if (photoCache != null) photoCache.put(fallback, bmp);
                }
                photoView.setImageDrawable(new CircleBitmapDrawable(bmp));
                photoView.setVisibility(View.VISIBLE);
                showFallback = false;
            } catch (IOException e) {
                e.printStackTrace();
                photoView.setVisibility(View.GONE);
            }
        }

        // Reached when there is no photo URI or loading it threw; the photo and icon views are
        // hidden before the initials badge is chosen.
        if (showFallback) {
            root.findViewById(R.id.imageContactIcon).setVisibility(View.GONE);
            root.findViewById(R.id.imageContactPhoto).setVisibility(View.GONE);
            String initials = initialsOf(info, fallback);
            if (initials != null) {
                TextView textView = (TextView) root.findViewById(R.id.textContactIcon);
                textView.setVisibility(View.VISIBLE);
                textView.setText(initials);
            } else {
                root.findViewById(R.id.textContactIcon).setVisibility(View.GONE);
                root.findViewById(R.id.imageContactIcon).setVisibility(View.VISIBLE);
            }
        }
    }
}
