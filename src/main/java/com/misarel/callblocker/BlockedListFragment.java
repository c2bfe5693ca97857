/*
 * Shows the blocked-numbers list in a fragment and drives its options menu: delete all, load from
 * file and save to file. Saving and loading both check the write-external-storage permission
 * first; without it, requestStoragePermission explains the need, sends the user to settings once
 * the permission was asked before, or asks the system, and onRequestPermissionsResult retries the
 * action for request codes 10003 (save) and 10004 (load). A static instance field, set in the
 * constructor and onStart and cleared in onDestroy, lets static entry points such as refreshList
 * and loadFileFromPath reach the live fragment. File loads run in a FileLoadTask behind a progress
 * dialog held in progressDialog.
 */
package com.misarel.callblocker;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Objects;

public final class BlockedListFragment extends Fragment {

    /**
     * The last constructed or started fragment; the static methods act on it, and refreshList does
     * nothing while it is null.
     */
    private static BlockedListFragment instance;
    /**
     * Progress dialog shown during a file load; onDestroy dismisses it and sets it back to null so
     * it does not outlive the fragment.
     */
    ProgressDialog progressDialog = null;

    public BlockedListFragment() {
        // Registers the new fragment at once, so static calls can reach it even before onStart
        // runs.
        instance = this;
    }


    /**
     * Saves the blocked list when storage permission is granted. If the file already exists, the
     * user must confirm the overwrite first, and the yes button is handled by
     * ConfirmDialogListener. Without permission it goes through the request flow with code 10003,
     * which onRequestPermissionsResult maps back to this method.
     */
    private void saveToFile(Context context) {
        int check = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (check == PackageManager.PERMISSION_GRANTED) {
            boolean fileExists = PhoneFormatter.fileExists(context);
            if (fileExists) {
                android.support.v7.app.AlertDialog.Builder mBuilder = new android.support.v7.app.AlertDialog.Builder(context);
                mBuilder.setTitle(R.string.save_to_file);
                mBuilder.setMessage(R.string.file_overwrite_dialog);
                Resources resources = context.getResources();
                DialogInterface.OnClickListener fileSaveDialogListener = new ConfirmDialogListener(this);
                mBuilder.setPositiveButton(resources.getString(R.string.yes), fileSaveDialogListener);
                DialogInterface.OnClickListener dismissDialogListener = new OverwriteCancelListener(this);
                mBuilder.setNegativeButton(context.getResources().getString(R.string.no), dismissDialogListener);

                mBuilder.create().show();
            } else {
                // There is no file to overwrite, so the save runs straight away and its result is
                // shown.
                showFileSavedDialog();
            }
        } else {
            requestStoragePermission(context, 10003);
        }
    }

    /**
     * Picks one of three paths. A rationale dialog is shown when the system says one should be. A
     * settings prompt is shown when the stored pref_storage_permission_asked flag says the
     * permission was asked before and no rationale is offered. Otherwise the system is asked
     * directly. The request code is passed through so the eventual result resumes the right
     * action.
     */
    private void requestStoragePermission(Context context, final int permissionRequestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.permissions_required_additional));
            builder.setPositiveButton(getString(R.string.kitkat_sms_positive), new RequestStoragePermissionListener(this, permissionRequestCode));
            builder.setNegativeButton(getString(R.string.cancel), new IgnoreDialogListener(this));
            builder.create().show();
        } else {
            // The flag defaults to false, so the very first attempt takes the direct-request
            // branch below.
            boolean fileRequested = PreferenceUtils.getBoolean(context, "pref_storage_permission_asked", false);
            if (fileRequested) {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                builder.setMessage(context.getString(R.string.permissions_settings_additional));
                builder.setPositiveButton(getString(R.string.settings),new PermissionCheckListener(this, context));
                builder.setNegativeButton(getString(R.string.cancel), new SettingsPromptCancelListener(this));
                builder.create().show();
            } else {
                requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                // The flag is set after the request, so a later attempt with no rationale shown
                // leads to the settings prompt instead of another system request.
                PreferenceUtils.putBoolean(context, "pref_storage_permission_asked", true);
            }
        }
    }

    /**
     * Opens the load-from-file dialog when permitted; otherwise it requests permission with code
     * 10004, which resumes this method once granted.
     */
    private void loadFromFile(Context context) {
        int check = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (check == PackageManager.PERMISSION_GRANTED) {
            AddDialogs.showLoadFromFileDialog(context);
        } else {
            requestStoragePermission(context, 10004);
        }
    }

    /**
     * Static entry used from outside the fragment: it shows a loading dialog on the current
     * instance and starts a FileLoadTask on the given path.
     */
    public static void loadFileFromPath(String path) {
        // The dialog is stored on the instance so onDestroy can dismiss it.
        instance.progressDialog = ProgressDialog.show(instance.getActivity(), "", instance.getString(R.string.loading_file));
        new FileLoadTask(Objects.requireNonNull(instance)).execute(new String[]{path});
    }

    /**
     * With showFileChoice true, the user picks a file through FileExplorerDialog; otherwise a
     * FileLoadTask starts with null as its only path argument.
     */
    public static void importDefaultFile(boolean showFileChoice) {
        if (showFileChoice) {
            FileExplorerDialog fileDialog = new FileExplorerDialog(instance.getActivity());
            fileDialog.show();
        } else {
            instance.progressDialog = ProgressDialog.show(instance.getActivity(), "", instance.getString(R.string.loading_file));
            FileLoadTask task = new FileLoadTask(Objects.requireNonNull(instance));
            task.execute(new String[]{null});
        }
    }

    /**
     * Gives the screen its orientation back after a file load.
     */
    static void unlockScreenOrientation(BlockedListFragment fragment) {
        // getActivity can return null once the fragment is detached, so the orientation is reset
        // only when an activity is present.
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Reloads the list only when a fragment instance is registered; with none it does nothing.
     */
    public static void refreshList() {
        if (instance != null) {
            instance.updateBlockedList();
        }
    }

    /**
     * Saves the blocked phones through PhoneFormatter and shows the returned path in a dialog; a
     * null path is taken as failure and shown as a short toast instead.
     */
    final void showFileSavedDialog() {
        Context context = getActivity();
        String filePath = PhoneFormatter.saveBlockedPhones(context, BlockListRepository.getBlockedPhones(context));
        if (filePath != null) {
            android.support.v7.app.AlertDialog.Builder mBuilder = new android.support.v7.app.AlertDialog.Builder(context);
            // The path is appended directly after the message text, with no separator added here.
            mBuilder.setMessage(context.getString(R.string.file_save_dialog) + filePath);
            DialogInterface.OnClickListener closeDialogListener = new CloseDialogListener(this);
            mBuilder.setPositiveButton(context.getResources().getString(android.R.string.ok), closeDialogListener);
            mBuilder.create().show();
        } else {
            Toast toast = Toast.makeText(context, context.getString(R.string.file_saving_error), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the list menu appears.
        setHasOptionsMenu(true);
    }

    /**
     * Every returned result reloads the list first, whatever the request code.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // update adapter
        updateBlockedList();

        switch (requestCode) {
            case 10001:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    String path = uri.getPath();
                    // Keeps parts[1] when the path has a colon: for a/b:c/d the path becomes c/d,
                    // and with more colons only the segment between the first two is kept; a path
                    // without a colon stays whole.
                    String parts[] = path.split(":");
                    if (parts.length > 1) path = parts[1];
                    progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.loading_file));
                    FileLoadTask task = new FileLoadTask(this);
                    task.execute(path);
                }
                break;
            // Request 10002 only reloads the list again.
            case 10002:
                updateBlockedList();
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.black_list_options, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout must contain listBlockedPhones, which updateBlockedList looks up in this
        // view.
        return inflater.inflate(R.layout.main, container, false);
    }

    /**
     * Dismisses any open progress dialog and unregisters the static instance before the fragment
     * is destroyed.
     */
    @Override
    public final void onDestroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        instance = null;
        super.onDestroy();
    }

    /**
     * Delete all asks for confirmation, with DeleteAllConfirmListener on yes, while load and save
     * go through their permission checks. The item is always passed on to the superclass, and its
     * result is returned.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        FragmentActivity activity = getActivity();
        switch (item.getItemId()) {
            case R.id.delete_all:
                Context context = getActivity();
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(context);
                builder.setTitle(getString(R.string.delete_all));
                builder.setMessage(getString(R.string.confirm_delete_all));
                DialogInterface.OnClickListener confirmDeleteAllListener = new DeleteAllConfirmListener(this, context);
                builder.setPositiveButton(R.string.yes, confirmDeleteAllListener);
                DialogInterface.OnClickListener dismissDialogListener = new DeleteAllCancelListener(this);
                builder.setNegativeButton(R.string.no, dismissDialogListener);

                builder.create().show();

                break;
            case R.id.load_from_file:
                loadFromFile(activity);
                break;
            case R.id.save_to_file:
                saveToFile(activity);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resumes save (10003) or load (10004) only when the first grant result is granted; a denial
     * or an empty result array ends quietly. Other codes go to the superclass.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 10003:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    saveToFile(getContext());
                break;
            case 10004:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    loadFromFile(getContext());
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Re-registers this fragment, because every fragment's onDestroy sets the shared field to
        // null.
        instance = this;
        updateBlockedList();
    }

    /**
     * Builds a new adapter from the contact lookup on every call rather than updating the old one,
     * and does nothing before the view exists or after detach. The empty-state text is looked up
     * through the activity, not the fragment view.
     */
    public final void updateBlockedList() {
        FragmentActivity activity = getActivity();
        View view = getView();
        if ((activity != null) && (view != null)) {

            // load blocked list into list view
            ListView listBlocked = (ListView) view.findViewById(R.id.listBlockedPhones);
            ArrayList<ContactInfo> contacts = ContactLookups.getLookup(activity).getBlockedContacts(activity);
            BlockedPhonesAdapter adapter = new BlockedPhonesAdapter(activity, contacts);
            listBlocked.setAdapter(adapter);
            listBlocked.setOnItemClickListener(new ListItemClickListener(this, activity));
            // makes the list items clickable
            listBlocked.setItemsCanFocus(false);

            boolean hasContacts = contacts.size() > 0;

            // show or hide empty text
            activity = getActivity();
            if (activity != null) {
                TextView emptyText = (TextView) activity.findViewById(R.id.textNoBlacklisted);
                if (hasContacts) {
                    emptyText.setVisibility(View.GONE);
                } else {
                    // The bold plus sign is formatted into the no_blacklisted string, which is
                    // then parsed as HTML so the sign renders bold.
                    String text = "<b>+</b>";
                    emptyText.setText(Html.fromHtml(String.format(getString(R.string.no_blacklisted), text)));
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
