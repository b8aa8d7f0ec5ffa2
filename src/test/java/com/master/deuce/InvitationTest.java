/*
 * Checks the share flow. AppShareDialog shows a MaterialDialog whose custom view starts with the
 * invitation text and closes on the positive button. Invitation builds an app-invite intent and
 * hands it to its callback instead of starting it. The callback collects intents in call order, so
 * the two calls are checked separately.
 */
package com.master.deuce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.master.deuce.share.Invitation;
import com.master.deuce.ui.MainActivity;
import com.master.deuce.ui.dialogs.AppShareDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class InvitationTest extends AppTest {

    @Test
    public void appShareDialogShowsTheInvitationAndShareClosesIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppShareDialog.show(main);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The first text of the custom view is the invitation message.
        assertEquals("Invite your friends to find events with this app.", AppStart.texts(dialog.getCustomView()).get(0));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Idles the main looper so the click's dismissal has run before the dialog is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void anAppInvitationIsBuiltAndHandedToTheCallback() {
        final List<Intent> started = new ArrayList<>();
        Invitation invitation = new Invitation(new Invitation.InvitationCallback() {
            @Override
            public void startInviting(Intent intent) {
                started.add(intent);
            }

            @Override
            public void invitationResult(int result, Intent data) {
            }
        });
        // The first call passes every argument; the second passes an empty call-to-action and no
        // image.
        invitation.sendAppInvitation("Find events with me", "Install", Uri.parse("https://example.com/app.png"));
        invitation.sendAppInvitation("Find events with me", "", null);

        Intent full = started.get(0);
        assertEquals(AppInviteInvitation.ACTION_APP_INVITE, full.getAction());
        // The title comes from Invitation itself, since it is not among the arguments.
        assertEquals("Invite your friends", full.getStringExtra(AppInviteInvitation.EXTRA_TITLE));
        assertEquals("Find events with me", full.getStringExtra(AppInviteInvitation.EXTRA_MESSAGE));
        assertEquals("Install", full.getStringExtra(AppInviteInvitation.EXTRA_CALL_TO_ACTION_TEXT));
        assertEquals(Uri.parse("https://example.com/app.png"), full.getParcelableExtra(AppInviteInvitation.EXTRA_CUSTOM_IMAGE));
        Intent plain = started.get(1);
        // An empty call-to-action and a null image are left out of the intent rather than set as
        // empty extras.
        assertFalse(plain.hasExtra(AppInviteInvitation.EXTRA_CALL_TO_ACTION_TEXT));
        assertFalse(plain.hasExtra(AppInviteInvitation.EXTRA_CUSTOM_IMAGE));
    }
}
