/*
 * Handles incoming Firebase Cloud Messaging data messages. It reads event_id, title, description,
 * show_banner_img and notification_type from the data map and forwards them to
 * EventDetailFetcherService.ShowEvent with the matching EventNotification type. A message with no
 * notification_type or an unknown one is only logged.
 */
package com.master.deuce.gcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.master.deuce.Utils.Logger;
import com.master.deuce.notification.EventNotification;
import com.master.deuce.service.EventDetailFetcherService;

import java.util.Map;

public class DeuceFCMListenerService extends FirebaseMessagingService {

    private static final String TAG = DeuceFCMListenerService.class.getSimpleName();

    private static final String NOTIFICATION_TYPE_EVENT_DETAIL = "event_detail";
    private static final String NOTIFICATION_TYPE_REGULAR = "regular";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Map<String, String> dataPacket = remoteMessage.getData();

        Logger.d(TAG, "event notification received :-)");
        final String eventID = dataPacket.get("event_id");
        final String title = dataPacket.get("title");
        final String body = dataPacket.get("description");
        // Boolean.valueOf gives false for a missing key or any text other than "true", ignoring
        // case.
        final Boolean showBanner = Boolean.valueOf(dataPacket.get("show_banner_img"));
        String notificationType = dataPacket.get("notification_type");

        // Only "regular" and "event_detail" lead to ShowEvent, and equals is case-sensitive.
        if(notificationType != null) {
            if(notificationType.equals(NOTIFICATION_TYPE_REGULAR))
                EventDetailFetcherService.ShowEvent(getApplicationContext(), eventID, title, body, showBanner, EventNotification.Type.REGULAR);
            else if(notificationType.equals(NOTIFICATION_TYPE_EVENT_DETAIL))
                EventDetailFetcherService.ShowEvent(getApplicationContext(), eventID, title, body, showBanner, EventNotification.Type.EVENT_DETAIL);
        }
    }
}
