/*
 * Checks going and like for a signed-in user. EventIntentService stores the event and the user's
 * marks in the content provider and posts going to the backend, and the status tasks report those
 * marks back. GoingAction.sync resends only goings not yet sent, and EventLike and UserEvents post
 * likes and page through the user's events. Each test signs in through UserFactory first, except
 * the ones that check behaviour without a user. Tests that stop the backend restart it on the same
 * port in a finally block, since other tests share it.
 */
package com.master.deuce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import backend.BackendServer;

import com.master.deuce.Utils.Constants;
import com.master.deuce.action.GoingAction;
import com.master.deuce.endpoints.EventDetailFeed;
import com.master.deuce.endpoints.EventLike;
import com.master.deuce.endpoints.UserEvents;
import com.master.deuce.endpoints.reponse.UserEventResponse;
import com.master.deuce.exception.EventException;
import com.master.deuce.model.Event;
import com.master.deuce.provider.event.EventSelection;
import com.master.deuce.provider.userevent.UserEventCursor;
import com.master.deuce.provider.userevent.UserEventSelection;
import com.master.deuce.service.EventIntentService;
import com.master.deuce.tasks.GoingStatusAsyncTask;
import com.master.deuce.tasks.LikeStatusAsyncTask;
import com.master.deuce.user.User;
import com.master.deuce.user.UserFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class GoingLikeTest extends AppTest {

    private final Context mContext = RuntimeEnvironment.getApplication();
    private final BackendServer mBackend;

    public GoingLikeTest() throws Exception {
        // The backend instance is shared, so each test signs in with its own email to keep its
        // records apart.
        mBackend = BackendServer.shared();
    }

    @Test
    public void goingAndLikeAreStoredGoingIsSentAndTheTasksReportThem() throws Exception {
        User user = signIn("going@example.com");
        Event event = new EventDetailFeed(Constants.EVENT_DETAIL_URL).getDetail("e4");
        keepCursors();

        EventIntentService.startActionGoEvent(mContext, event);
        EventIntentService.startActionLikeEvent(mContext, true, event);
        // Runs both queued service actions before the tasks read the stored state.
        SystemHost.runServices();

        final AtomicReference<Boolean> going = new AtomicReference<>();
        final AtomicReference<Boolean> liked = new AtomicReference<>();
        // The callbacks fill AtomicReferences that stay null until each task reports, so the
        // settle below waits for both results.
        new GoingStatusAsyncTask(mContext, event, user, going::set).execute();
        new LikeStatusAsyncTask(mContext, event, user, liked::set).execute();
        SystemHost.settle(() -> going.get() != null && liked.get() != null);
        assertTrue(going.get());
        assertTrue(liked.get());
        assertCursorsClosed();

        // The event is stored once, even though two actions were started for it.
        assertEquals(1, new EventSelection().eId("e4").query(mContext.getContentResolver()).getCount());
        UserEventCursor marks = new UserEventSelection().eventEId("e4").query(mContext.getContentResolver());
        assertTrue(marks.moveToFirst());
        assertTrue(marks.getGo());
        assertTrue(marks.getGoSent());
        assertTrue(marks.getLike());
        marks.close();
        // The backend recorded the going under this user's server id.
        assertEquals(Collections.singleton("e4"), mBackend.goings(user.getServerId()));
    }

    @Test
    public void goingIsSentOnceAndAgainAfterAFailedPost() throws Exception {
        User user = signIn("once@example.com");
        Event sent = new EventDetailFeed(Constants.EVENT_DETAIL_URL).getDetail("e5");
        Event failed = new EventDetailFeed(Constants.EVENT_DETAIL_URL).getDetail("e6");
        keepCursors();
        EventIntentService.startActionGoEvent(mContext, sent);
        SystemHost.runServices();

        mBackend.stop();
        try {
            // With the backend down, sync still returns true for a going already sent, because
            // nothing needs to be sent.
            assertTrue("go_sent: nothing to send", new GoingAction(mContext, user, sent).sync(true));
            EventIntentService.startActionGoEvent(mContext, failed);
            SystemHost.runServices();
            // The going for e6 could not be posted, so sync reports false and e6 stays unsent.
            assertFalse(new GoingAction(mContext, user, failed).sync(true));
        } finally {
            mBackend.start(mBackend.port());
        }
        assertEquals(Collections.singleton("e5"), mBackend.goings(user.getServerId()));
        // Once the backend is back, the same sync posts e6; the backend then lists e5 before e6.
        assertTrue(new GoingAction(mContext, user, failed).sync(true));
        assertEquals(Arrays.asList("e5", "e6"), new ArrayList<>(mBackend.goings(user.getServerId())));
        assertCursorsClosed();
    }

    @Test
    public void nothingIsStoredWithoutASignedInUser() throws Exception {
        Event event = new EventDetailFeed(Constants.EVENT_DETAIL_URL).getDetail("e4");
        EventIntentService.startActionGoEvent(mContext, event);
        EventIntentService.startActionLikeEvent(mContext, true, event);
        SystemHost.runServices();
        // Without a user, neither event rows nor mark rows are written.
        assertEquals(0, new EventSelection().query(mContext.getContentResolver()).getCount());
        assertEquals(0, new UserEventSelection().query(mContext.getContentResolver()).getCount());
    }

    @Test
    public void likesArePostedAndTheUsersEventsComeBackInPages() throws Exception {
        String serverId = signIn("likes@example.com").getServerId();
        EventLike like = new EventLike(Constants.EVENT_LIKE_STATUS, serverId);
        assertTrue(like.postLike("e2", true));
        assertTrue(like.postLike("e3", true));
        // The backend does not know e404, so postLike returns false instead of throwing.
        assertFalse("an unknown event is refused", like.postLike("e404", true));

        UserEvents userEvents = new UserEvents(Constants.USER_EVENTS_URL, serverId);
        // A page size of 1 and no cursor give a first page with only the like for e2, marked as
        // having more.
        UserEventResponse first = userEvents.fetch(1, null);
        assertArrayEquals(new String[]{"e2"}, first.likeEventIds);
        assertArrayEquals(new String[0], first.goingEventIds);
        assertTrue(first.hasNext);
        // The returned nextId fetches the second page; the last page has no next page and an empty
        // nextId.
        UserEventResponse last = userEvents.fetch(1, first.nextId);
        assertArrayEquals(new String[]{"e3"}, last.likeEventIds);
        assertFalse(last.hasNext);
        assertEquals("", last.nextId);
    }

    @Test
    public void likingWithoutASignedInUserIsRefusedBeforeAnyRequest() throws Exception {
        // With the backend stopped, any request would fail; getting this exact exception shows the
        // empty server id is refused before any request is made.
        mBackend.stop();
        try {
            new EventLike(Constants.EVENT_LIKE_STATUS, "").postLike("e2", true);
            fail();
        } catch (EventException expected) {
            assertEquals("Not signed in!", expected.getMessage());
        } finally {
            mBackend.start(mBackend.port());
        }
    }

    private User signIn(String email) throws Exception {
        // Signs in with the email passed twice and a fixed name; a distinct email per test keeps
        // backend records apart.
        return new UserFactory(mContext).login(email, email, "Going Fan", 'f', null);
    }
}
