/*
 * Builds a light-themed dialog that lists event organizers. Names, emails and phone numbers are
 * each collected into a newline-separated block, then written into the organizers_layout view. A
 * contact block that ends up empty hides its container, so organizers with no contact details show
 * only their names.
 */
package com.master.deuce.ui.dialogs;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.master.deuce.R;
import com.master.deuce.model.EventOrganizer;

public class OrganizersDialog {
    private static String TAG = "OrganizersDialog";

    public static void show(FragmentActivity activity, EventOrganizer[] eventOrganizers) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .positiveText("Okay");

        // Each value is added with a trailing newline, and trim() later strips the last one. For
        // two organizers A and B, title becomes "A\nB\n" and is shown as "A\nB".
        String title = "";
        String phone = "";
        String email = "";

        if (eventOrganizers != null) {
            for (EventOrganizer organizer : eventOrganizers) {
                title = title + organizer.getName() + "\n";
                if(organizer.getEmail() != null){
                    for(int i  = 0; i < organizer.getEmail().length; i++) {
                        // Null or empty entries are skipped, so an array of blanks leaves email
                        // empty and hides its row.
                        if (!TextUtils.isEmpty(organizer.getEmail()[i])) {
                            email = email + organizer.getEmail()[i] + "\n";
                        }
                    }
                }
                if(organizer.getPhoneNumber() != null){
                    for(int i = 0; i < organizer.getPhoneNumber().length; i++) {
                        if (!TextUtils.isEmpty(organizer.getPhoneNumber()[i])) {
                            phone = phone + organizer.getPhoneNumber()[i] + "\n";
                        }
                    }
                }
            }

        }

        // No parent is passed here; the view is handed to the builder below.
        View view = LayoutInflater.from(activity).inflate(R.layout.organizers_layout, null);
        ((TextView) view.findViewById(R.id.organizer_detail_title)).setText(title.trim());

        if (!TextUtils.isEmpty(phone)) {
            ((TextView) view.findViewById(R.id.organizer_detail_phone_number)).setText(phone.trim());
        } else {
            view.findViewById(R.id.organizer_phone_number_container).setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(email)) {
            ((TextView) view.findViewById(R.id.organizer_detail_email)).setText(email.trim());
        } else {
            view.findViewById(R.id.organizer_email_container).setVisibility(View.GONE);
        }

        builder.customView(view, false);
        builder.theme(Theme.LIGHT);
        builder.show();
    }
}
