/*
 * Shows which entries of PERMISSIONS are denied and requests them, closing once none is left.
 * onCreate finds the denied set and hands it to filterDeniedPermissions. That method stores the
 * set in missingPermissions, shows it and asks Android. The result callback rechecks the whole
 * list and either finishes or refreshes the text. Each button gets a small listener class holding
 * the activity.
 */
package com.misarel.callblocker;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists the permissions that blocking and the lists need and that are still denied. Retry asks
 * again, Settings opens the app's system settings, Close leaves.
 */
public class CheckPermissionsActivity extends AppCompatActivity {
    /**
     * ANSWER_PHONE_CALLS exists only from API 26, so older versions check four permissions instead
     * of five.
     */
    static final String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ? new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS, Manifest.permission.ANSWER_PHONE_CALLS}
            : new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS};

    /**
     * Read by showMissingPermissions. filterDeniedPermissions and onRequestPermissionsResult
     * replace it.
     */
    ArrayList<String> missingPermissions = new ArrayList<>();

    /**
     * Returns the given permissions that are not granted, keeping their order. An empty array
     * gives an empty list.
     */
    static ArrayList<String> deniedPermissions(Context context, String[] permissions) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    // Asks Android for the permissions still denied, and closes the screen when none is left
    static void filterDeniedPermissions(CheckPermissionsActivity activity, ArrayList<String> permissions) {
        // Rechecks the list passed in, since some entries may have been granted after it was
        // built.
        activity.missingPermissions = deniedPermissions(activity, permissions.toArray(new String[0]));
        if (activity.missingPermissions.isEmpty()) {
            // With nothing left to ask, the screen closes without any request.
            activity.finish();
            return;
        }
        activity.showMissingPermissions();
        // Request code 1. The result callback ignores the code and the answers, and rechecks all
        // of PERMISSIONS.
        ActivityCompat.requestPermissions(activity, activity.missingPermissions.toArray(new String[0]), 1);
    }

    static void openAppSettings(Context context) {
        // A package URI for this app opens its system app-info page, where permissions can be
        // granted by hand.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    final void showMissingPermissions() {
        StringBuilder text = new StringBuilder(getString(R.string.permissions_missing));
        for (String permission : missingPermissions) {
            // Each permission gets its own line below the permissions_missing text, with the
            // prefix removed, e.g. READ_CALL_LOG.
            text.append("\n").append(permission.replace("android.permission.", ""));
        }
        ((TextView) findViewById(R.id.textPermissions)).setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_permissions);
        findViewById(R.id.buttonRetry).setOnClickListener(new RetryPermissionsListener(this));
        findViewById(R.id.buttonSettings).setOnClickListener(new OpenSettingsListener(this));
        findViewById(R.id.buttonClose).setOnClickListener(new CloseActivityListener(this));
        // The layout and listeners come first, because this call may write into textPermissions or
        // finish at once.
        filterDeniedPermissions(this, deniedPermissions(this, PERMISSIONS));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks all of PERMISSIONS, not only the ones just asked for, so grants made in system
        // settings also count.
        missingPermissions = deniedPermissions(this, PERMISSIONS);
        if (missingPermissions.isEmpty()) {
            finish();
        } else {
            showMissingPermissions();
        }
    }
}
