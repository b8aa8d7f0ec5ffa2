/*
 * Shows a light-themed dialog built from the app_invitation layout, with a single Share button.
 * Pressing that button only dismisses the dialog, and nothing is sent from this code.
 */
package com.master.deuce.ui.dialogs;

import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.master.deuce.R;

public class AppShareDialog {
    public static void show(FragmentActivity activity) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .positiveText("Share")
                .customView(R.layout.app_invitation, false);

        // The back button can also close the dialog.
        builder.cancelable(true);

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        });
        builder.theme(Theme.LIGHT);
        builder.show();

    }
}
