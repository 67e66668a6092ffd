/*
 * Shows an AlertDialog whose view is a single-line EditText holding the current AppArgs user name.
 * OK trims the text and saves it only when something is left, then asks UserInfoActivity to redraw
 * if that is the host.
 */
package com.rennotec.zw.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import com.rennotec.zw.AppArgs;
import com.rennotec.zw.R;

/**
 * Edits the user name shown by UserInfoActivity. OK stores a non-empty name (USER_NAME) and
 * refreshes the profile screen; an empty name or cancel changes nothing.
 */
public class NameDialogFragment extends DialogFragment {

    public static NameDialogFragment newInstance() {
        return new NameDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final EditText etName = new EditText(getActivity());
        etName.setSingleLine();
        etName.setInputType(InputType.TYPE_CLASS_TEXT);
        etName.setText(AppArgs.getUserName());
        // Puts the cursor after the last character, so typing continues the existing name instead
        // of starting before it.
        etName.setSelection(etName.length());
        return new AlertDialog.Builder(getActivity())
                .setTitle("Name")
                .setView(etName)
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    // Trimming means "  Ann " is saved as "Ann", and input of spaces alone becomes
                    // empty and is dropped by the check below.
                    String name = etName.getText().toString().trim();
                    if (!TextUtils.isEmpty(name)) {
                        AppArgs.setUserName(name);
                        // The instanceof test is also false when getActivity() returns null, so a
                        // dialog shown from another screen or already detached saves the name
                        // without a redraw.
                        if (getActivity() instanceof UserInfoActivity) {
                            ((UserInfoActivity) getActivity()).updateView();
                        }
                    }
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .create();
    }
}
