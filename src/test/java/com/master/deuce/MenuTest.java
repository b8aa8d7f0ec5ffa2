/*
 * Robolectric tests check what MainActivity's share button, add button, toolbar menu and
 * contact-us screen start, by reading the started Intent rather than following it out of the app.
 * They launch through AppTest and reach the first feed row through FeedTest's helpers. The
 * expected links and titles come from the defaults of the test setup, as the test names say.
 */
package com.master.deuce;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.master.deuce.ui.ContactUsActivity;
import com.master.deuce.ui.MainActivity;
import com.master.deuce.view.EventWebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuTest extends AppTest {

    @Test
    public void shareStartsTheInviteWithTheEventsDeepLinkAndTakesItsResult() throws Exception {
        MainActivity main = launchMain().get();
        // Row 0 of the feed is the event with id e1, which the expected deep link carries.
        FeedTest.row(FeedTest.feed(main), 0).findViewById(R.id.event_share_card_with).performClick();

        ShadowActivity.IntentForResult invite = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AppInviteInvitation.ACTION_APP_INVITE, invite.intent.getAction());
        assertEquals("Check out \"Jazz Night 1\" on Events Ethiopia!", invite.intent.getStringExtra(AppInviteInvitation.EXTRA_MESSAGE));
        assertEquals(Uri.parse("enhid://events?id=e1"), invite.intent.getParcelableExtra(AppInviteInvitation.EXTRA_DEEP_LINK));
        // The extra is null because the event has no banner.
        assertNull("the event has no banner", invite.intent.getParcelableExtra(AppInviteInvitation.EXTRA_CUSTOM_IMAGE));

        Intent sent = new Intent().putExtra(AppInviteInvitation.RESULT_INVITATION_IDS, new String[]{"i1", "i2"});
        // An accepted invite with two ids and a cancelled one are both handed back; MainActivity
        // must handle either without finishing.
        shadowOf(main).receiveResult(invite.intent, Activity.RESULT_OK, sent);
        shadowOf(main).receiveResult(invite.intent, Activity.RESULT_CANCELED, null);
        assertFalse(main.isFinishing());
    }

    @Test
    public void addEventsDialogOpensTheBotOrCloses() throws Exception {
        MainActivity main = launchMain().get();
        main.findViewById(R.id.fab_add).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Add events", shadowOf(dialog).getTitle().toString());
        assertEquals("Send us your event through our Telegram bot and we will list it.", shadowOf(dialog).getMessage().toString());
        // The negative button only closes the dialog; idling lets the dismiss run before the check
        // that nothing was started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.fab_add).performClick();
        // The dialog is opened again, because the first one was dismissed, and its positive button
        // must open the bot link.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent bot = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, bot.getAction());
        assertEquals(Uri.parse("https://t.me/example_events_bot"), bot.getData());
    }

    @Test
    public void menuOpensTelegramAndTheHomeLinkFromTheConfigDefaults() throws Exception {
        MainActivity main = launchMain().get();
        // The home link item is read from the toolbar's menu to check that the config defaults
        // made it visible and gave it its title.
        MenuItem homeLink = ((Toolbar) main.findViewById(R.id.main_app_toolbar)).getMenu().findItem(R.id.action_home_link);
        assertTrue(homeLink.isVisible());
        assertEquals("Our channel", homeLink.getTitle().toString());

        shadowOf(main).clickMenuItem(R.id.action_menu_telegram);
        assertEquals(Uri.parse("https://t.me/samplechannel"), shadowOf(main).getNextStartedActivity().getData());

        shadowOf(main).clickMenuItem(R.id.action_home_link);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(EventWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The activity is built from the started intent, so the title and address it shows come
        // from that intent's extras.
        EventWebViewActivity web = Robolectric.buildActivity(EventWebViewActivity.class, page).setup().get();
        assertEquals("Our channel", web.getSupportActionBar().getTitle().toString());
        assertEquals("https://t.me/sample_listing_channel", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        // The home button must finish the web screen.
        shadowOf(web).clickMenuItem(android.R.id.home);
        assertTrue(web.isFinishing());
    }

    @Test
    public void contactUsOpensTheBotAndTheChannel() throws Exception {
        MainActivity main = launchMain().get();
        clickInDrawer(main, R.id.contact_us);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), intent.getComponent().getClassName());

        // ContactUsActivity is built from the intent MainActivity started, as the system would
        // start it.
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class, intent).setup().get();
        contact.findViewById(R.id.contact_bot).performClick();
        assertEquals(Uri.parse("https://t.me/sample_listing_bot"), shadowOf(contact).getNextStartedActivity().getData());
        contact.findViewById(R.id.contact_channel).performClick();
        assertEquals(Uri.parse("https://t.me/sample_listing_channel"), shadowOf(contact).getNextStartedActivity().getData());
    }
}
