/*
 * Builds invitation intents with AppInviteInvitation.IntentBuilder and hands them to the
 * InvitationCallback given at construction, which starts them. sendAppInvitation takes the message
 * and an optional image from the caller. sendEventInvitation derives the message, a deep link and
 * the image from the event. The callback must be non-null, since both methods call it directly.
 */
package com.master.deuce.share;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.master.deuce.model.Event;

public class Invitation {
    private InvitationCallback mInvitationCallback;

    public Invitation(InvitationCallback callback) {
        this.mInvitationCallback = callback;
    }

    public void sendAppInvitation(String message, String callToAction, @Nullable Uri uri) {
        Intent shareIntent;
        AppInviteInvitation.IntentBuilder builder = new AppInviteInvitation
                .IntentBuilder("Invite your friends")
                .setMessage(message);

        // TextUtils.isEmpty treats null and "" alike, so either one skips setting the
        // call-to-action text.
        if(!TextUtils.isEmpty(callToAction)) {
            builder.setCallToActionText(callToAction);
        }

        if(uri != null) {
            builder.setCustomImage(uri);
        }

        shareIntent = builder.build();

        mInvitationCallback.startInviting(shareIntent);
    }

    public void sendEventInvitation(Event event, String callToAction) {
        Intent shareIntent;
        // The message is built from the event title, and the event id is appended as the id query
        // value of the deep link.
        AppInviteInvitation.IntentBuilder builder = new AppInviteInvitation
                .IntentBuilder("Share")
                .setMessage("Check out \"" + event.getTitle() + "\" on Events Ethiopia!")
                .setDeepLink(Uri.parse("enhid://events?id=" + event.getId()));

        if(!TextUtils.isEmpty(callToAction)) {
            builder.setCallToActionText(callToAction);
        }

        // The banner URL becomes the custom image only when it is non-empty; otherwise no custom
        // image is set.
        if( !TextUtils.isEmpty(event.getBannerURL()) ) {
            builder.setCustomImage(Uri.parse(event.getBannerURL()));
        }

        shareIntent = builder.build();
        mInvitationCallback.startInviting(shareIntent);
    }

    public interface InvitationCallback {
        public void startInviting(Intent intent);
        public void invitationResult(int result, Intent data);
    }
}
