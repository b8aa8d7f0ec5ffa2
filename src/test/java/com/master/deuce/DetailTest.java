/*
 * Checks the event detail screen under Robolectric: opened from a feed card, by id extra, by enhid
 * link, for an unknown id, and for a saved event read from the database, plus the organizers
 * dialog. Each test builds the activity from an intent, waits for its fragment through open or by
 * idling the main looper, and reads the texts under the detail fragment holder or in the dialog's
 * custom view. The expected strings are those of the events the tests' server returns.
 */
package com.master.deuce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.master.deuce.ui.EventDetailActivity;
import com.master.deuce.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class DetailTest extends AppTest {

    @Test
    public void aFeedCardOpensTheWholeEvent() throws Exception {
        MainActivity main = launchMain().get();
        // Under Robolectric the click does not start the activity; the intent is recorded, and
        // getNextStartedActivity hands it back for the test to launch.
        FeedTest.row(FeedTest.feed(main), 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), intent.getComponent().getClassName());

        EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        // The detail fragment's commit is pending on the main looper, and idling runs it before
        // the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Texts in layout order: title, time range, place, description, the sponsors heading and
        // names, then the organizers button.
        assertEquals(Arrays.asList("Jazz Night 1", "Fri, Jan 03, 06:30 PM - Fri, Jan 03, 09:30 PM",
                "Bole, Addis Ababa", "Live jazz with a local quartet.", "Sponsors", "Bole Sound Hire, Piassa Print House",
                "Contact organizers"), details(detail));
    }

    @Test
    public void anEventIsLoadedByIdAndByLink() throws Exception {
        // The id extra makes the activity load the event; the name extra only titles the screen
        // while it loads.
        EventDetailActivity byId = open(new Intent().putExtra("id", "e5").putExtra("name", "Comedy Show 5"));
        assertEquals(Arrays.asList("Comedy Show 5", "Wed, Jan 15, 07:30 PM - Wed, Jan 15, 10:30 PM",
                "Megenagna, Addis Ababa", "Stand-up comedians try new material.", "Contact organizers"), details(byId));

        // With neither an id nor a name extra, the event comes from the link, and the title is set
        // from the loaded event.
        EventDetailActivity byLink = open(new Intent(Intent.ACTION_VIEW, Uri.parse("enhid://events?id=e6")));
        assertEquals("Art Exhibition 6", details(byLink).get(0));
        assertEquals("Art Exhibition 6", byLink.getSupportActionBar().getTitle().toString());

        // The server sends a null banner for an event without one.
        assertEquals("Poetry Evening 11", details(open(new Intent().putExtra("id", "e11"))).get(0));
    }

    @Test
    public void anUnknownIdShowsNotFound() throws Exception {
        final EventDetailActivity detail = open(new Intent().putExtra("id", "e404"));
        // The not-found fragment is posted from onLoadFinished, so the test waits for its text
        // rather than reading at once.
        SystemHost.settle(() -> AppStart.texts(detail.findViewById(R.id.detail_fragment_holder)).contains("No events found"));
    }

    @Test
    public void organizersShowNamesPhonesAndEmailsAndHideEmptySections() throws Exception {
        // Event e2's organizer has only a phone, so the email section must be gone; e3 checks the
        // reverse.
        View phoneOnly = organizers(open(new Intent().putExtra("id", "e2")));
        assertEquals("Organizer 2", text(phoneOnly, R.id.organizer_detail_title));
        assertEquals("+251 911 001001", text(phoneOnly, R.id.organizer_detail_phone_number));
        assertEquals(View.GONE, phoneOnly.findViewById(R.id.organizer_email_container).getVisibility());

        View emailOnly = organizers(open(new Intent().putExtra("id", "e3")));
        assertEquals(View.GONE, emailOnly.findViewById(R.id.organizer_phone_number_container).getVisibility());
        assertEquals("organizer3@example.com", text(emailOnly, R.id.organizer_detail_email));
    }

    @Test
    public void aSavedEventReadFromTheDatabaseKeepsItsOrganizers() throws Exception {
        // Starts from the saved-events list, so the event reaching the detail screen comes from
        // the database, and its organizers must survive that path.
        MainActivity main = SavedEventsTest.launchWithSaved(0).get();
        final RecyclerView saved = SavedEventsTest.openSavedEvents(main);
        SystemHost.settle(() -> saved.getChildCount() == 1);
        FeedTest.row(saved, 0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();

        // The intent from the saved list is launched unchanged, and the dialog must show the first
        // organizer's name, phone and email.
        View dialog = organizers(Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get());
        assertEquals("Organizer 1", text(dialog, R.id.organizer_detail_title));
        assertEquals("+251 911 001000", text(dialog, R.id.organizer_detail_phone_number));
        assertEquals("organizer1@example.com", text(dialog, R.id.organizer_detail_email));
    }

    /** Opens EventDetailActivity with the intent and waits until the event is on screen. */
    static EventDetailActivity open(Intent intent) throws Exception {
        // Test intents are built without a component, so this points each one at the activity;
        // setup then runs create through resume.
        intent.setClass(RuntimeEnvironment.getApplication(), EventDetailActivity.class);
        final EventDetailActivity activity = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
        // Either the detail title appears or the not-found fragment is added, so the wait ends for
        // a found and an unknown id alike.
        SystemHost.settle(() -> activity.findViewById(R.id.detail_title_) != null
                || activity.getSupportFragmentManager().findFragmentByTag("NotFoundFragment") != null);
        return activity;
    }

    private static List<String> details(Activity activity) {
        return AppStart.texts(activity.findViewById(R.id.detail_fragment_holder));
    }

    private static View organizers(Activity detail) {
        // The first idle lets pending fragment work finish before the click; the second lets the
        // dialog show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.contact_organizers).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is taken to be the MaterialDialog opened by the click; its custom view
        // holds the organizer rows.
        View view = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        assertNotNull(view);
        return view;
    }

    private static String text(View view, int id) {
        // Reads the text of the view with this id inside the given view, such as a dialog's custom
        // view.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
