/*
 * Shows the contact screen and hands each of its two buttons' Telegram links to whichever app
 * handles a VIEW intent for that URI.
 */
package com.master.deuce.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.master.deuce.R;
import com.master.deuce.Utils.Constants;

/**
 * Opens the Telegram bot or the Telegram channel.
 */
public class ContactUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        findViewById(R.id.contact_bot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(Constants.TELEGRAM_BOT_LINK);
            }
        });

        findViewById(R.id.contact_channel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(Constants.TELEGRAM_CHANNEL_LINK);
            }
        });
    }

    private void openLink(String link) {
        // The system picks the app that handles this link, such as a browser; if no app can,
        // startActivity throws ActivityNotFoundException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
