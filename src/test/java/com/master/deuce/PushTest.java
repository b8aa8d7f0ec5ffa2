/*
 * Robolectric tests check push handling and the calls the app makes to the shared test backend.
 * deliver gives a data map to the FCM listener service as a RemoteMessage and then runs the job
 * work it enqueued. notify expects exactly one notification afterwards. opened reads the screen a
 * notification's content intent opens. Counts are taken before acting, because BackendServer is
 * shared and already holds tokens and shares from other tests.
 */
package com.master.deuce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import backend.BackendServer;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.master.deuce.gcm.DeuceFCMListenerService;
import com.master.deuce.gcm.DeuceInstanceIDListenerService;
import com.master.deuce.gcm.RegistrationIntentService;
import com.master.deuce.model.Event;
import com.master.deuce.ui.EventDetailActivity;
import com.master.deuce.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushTest extends AppTest {

    /**
     * The application context gives the notification manager and starts the registration service.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void dataMessagesBecomeNotificationsThatOpenTheirScreen() throws Exception {
        Notification regular = notify(message("regular", "e3", "Tonight", "Poetry at eight"));
        assertEquals("Tonight", regular.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Poetry at eight", regular.extras.getString(Notification.EXTRA_TEXT));
        // A regular message opens MainActivity.
        assertEquals(MainActivity.class.getName(), opened(regular).getComponent().getClassName());

        Notification detail = notify(message("event_detail", "e4", "Film Club 4", "Free entry"));
        assertEquals("Film Club 4", detail.extras.getString(Notification.EXTRA_TITLE));
        Intent intent = opened(detail);
        assertEquals(EventDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The class loader must be set before the Event parcelable in the extras can be read.
        intent.setExtrasClassLoader(Event.class.getClassLoader());
        assertEquals("e4", ((Event) intent.getParcelableExtra("event")).getId());
    }

    @Test
    public void noNotificationForAnExpiredOrMissingEventOrAnUnknownType() throws Exception {
        deliver(message("regular", "e-past", "Book fair", "Over"));
        deliver(message("event_detail", "e404", "Gone", "Not there"));
        deliver(message("birthday", "e3", "Hello", "Unknown type"));
        // The last case is a message with no notification_type key at all.
        Map<String, String> untyped = message("regular", "e3", "Hello", "No type");
        untyped.remove("notification_type");
        deliver(untyped);
        // None of the four deliveries may leave a notification behind.
        assertEquals(0, shadowOf(notificationManager()).getAllNotifications().size());
    }

    @Test
    public void theTokenIsSentOnceAtStartAndAgainAfterARefresh() throws Exception {
        BackendServer backend = BackendServer.shared();
        int before = backend.tokens().size();
        launchMain();
        String token = FirebaseInstanceId.getInstance().getToken();
        // Only tokens added since before are compared, and they must be exactly the current token.
        List<String> sent = backend.tokens().subList(before, backend.tokens().size());
        assertEquals(Collections.singletonList(token), sent);

        launchMain();
        // A second launch must not send the token again.
        assertEquals("a recorded token is not sent again", before + 1, backend.tokens().size());

        // After a refresh the next launch sends the same token once more.
        Robolectric.buildService(DeuceInstanceIDListenerService.class).create().get().onTokenRefresh();
        launchMain();
        assertEquals(before + 2, backend.tokens().size());
        assertEquals(token, backend.tokens().get(before + 1));

        // The work goes to the job scheduler alone: a started service would run it twice.
        RegistrationIntentService.UpdateRegistrationToken(mContext);
        assertNull(shadowOf((Application) mContext).peekNextStartedService());
    }

    @Test
    public void aLinkWithAUserIdIsReportedAsAShare() throws Exception {
        final BackendServer backend = BackendServer.shared();
        final int before = backend.shares().size();
        String link = "https://example.com/app?user_id=u42";
        launchMain(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(mContext, MainActivity.class));
        // The share is reported in the background, so settle waits for the new entry; it holds the
        // user id and then the full link.
        SystemHost.settle(() -> backend.shares().size() == before + 1);
        String[] share = backend.shares().get(before);
        assertEquals("u42", share[0]);
        assertEquals(link, share[1]);
    }

    private static Map<String, String> message(String type, String eventId, String title, String description) {
        Map<String, String> data = new HashMap<>();
        data.put("notification_type", type);
        data.put("event_id", eventId);
        data.put("title", title);
        data.put("description", description);
        data.put("show_banner_img", "false");
        return data;
    }

    /** Delivers the data message as the push service would, then runs the job it hands over. */
    private static void deliver(Map<String, String> data) throws Exception {
        // The service is created for each message, as the system would do.
        Robolectric.buildService(DeuceFCMListenerService.class).create().get().onMessageReceived(new RemoteMessage(data));
        SystemHost.runServices();
    }

    private Notification notify(Map<String, String> data) throws Exception {
        deliver(data);
        List<Notification> all = shadowOf(notificationManager()).getAllNotifications();
        // In the first test the second delivery also finds one notification, so the new one does
        // not pile up next to the earlier one.
        assertEquals(1, all.size());
        return all.get(0);
    }

    private static Intent opened(Notification notification) {
        Intent[] stack = shadowOf(notification.contentIntent).getSavedIntents();
        // The saved intents form a stack whose last entry is the screen that is shown.
        return stack[stack.length - 1];
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
