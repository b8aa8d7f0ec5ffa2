/*
 * Robolectric tests cover the provider's selection classes: EventSelection and UserEventSelection
 * build a WHERE text (sel) and its arguments (args). query returns typed cursors and delete
 * returns a row count. save writes a small event through EventUtils. ids and eventIds walk a
 * cursor into a list of ids. read turns the single matching row back into an Event.
 */
package com.master.deuce;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.master.deuce.action.EventUtils;
import com.master.deuce.action.GoingAction;
import com.master.deuce.action.LikeAction;
import com.master.deuce.model.Event;
import com.master.deuce.model.EventOrganizer;
import com.master.deuce.model.EventSponsor;
import com.master.deuce.model.EventTime;
import com.master.deuce.provider.event.EventCursor;
import com.master.deuce.provider.event.EventSelection;
import com.master.deuce.provider.userevent.UserEventCursor;
import com.master.deuce.provider.userevent.UserEventSelection;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class ProviderTest extends AppTest {

    /**
     * Every query and delete goes through this application context's content resolver.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void eventSelectionsJoinConditionsAndPassValuesAsArguments() {
        save("e1", "Jazz Night", "Bole");
        save("e2", "Film Club", "Piassa");
        save("e3", "City Run", null);

        EventSelection several = new EventSelection().eId("e1", "e2");
        // Two values for one column become OR'ed placeholders in brackets, and the values go only
        // into args.
        assertEquals("(e_id=? OR e_id=?)", several.sel());
        assertArrayEquals(new String[]{"e1", "e2"}, several.args());
        assertEquals(Arrays.asList("e1", "e2"), ids(several));

        // A null location matches only e3, which was saved without one, and the negation matches
        // the other two.
        assertEquals(Arrays.asList("e3"), ids(new EventSelection().location((String) null)));
        assertEquals(Arrays.asList("e1", "e2"), ids(new EventSelection().locationNot((String) null)));

        // or() joins two conditions with OR; without it, as in the next selection, they are joined
        // with AND.
        EventSelection like = new EventSelection().titleStartsWith("Jazz").or().titleEndsWith("Club");
        assertEquals("title LIKE ? OR title LIKE ?", like.sel());
        assertArrayEquals(new String[]{"Jazz%", "%Club"}, like.args());
        assertEquals(Arrays.asList("e1", "e2"), ids(like));

        // "i" occurs in all three titles, but only Piassa is LIKE "P%", and e3's null location
        // matches no LIKE, so the result is e2.
        EventSelection and = new EventSelection().titleContains("i").locationLike("P%");
        assertEquals("title LIKE ? AND location LIKE ?", and.sel());
        assertArrayEquals(new String[]{"%i%", "P%"}, and.args());
        assertEquals(Arrays.asList("e2"), ids(and));

        // A value that holds SQL stays a value.
        assertEquals(new ArrayList<String>(), ids(new EventSelection().eId("e1' OR '1'='1")));
        // Deleting every id but e3 removes two rows and leaves only e3.
        assertEquals(2, new EventSelection().eIdNot("e3").delete(mContext.getContentResolver()));
        assertEquals(Arrays.asList("e3"), ids(new EventSelection()));
    }

    @Test
    public void userEventSelectionsStoreBooleansAsOneAndZeroAndJoinTheirEvent() {
        Event liked = save("e1", "Jazz Night", "Bole");
        Event going = save("e2", "Film Club", "Piassa");
        // Liking e1 and marking e2 as going each write one user-event row.
        new LikeAction(mContext, null, liked).like(true);
        new GoingAction(mContext, null, going).going(true);

        UserEventSelection likes = new UserEventSelection().like(true);
        assertEquals("like=?", likes.sel());
        assertArrayEquals(new String[]{"1"}, likes.args());
        assertEquals(Arrays.asList("e1"), eventIds(likes));
        // e2's row holds like as 0, so like(false) finds it.
        assertEquals(Arrays.asList("e2"), eventIds(new UserEventSelection().like(false)));
        // An empty result shows that both rows carry a goSent value.
        assertEquals(new ArrayList<String>(), eventIds(new UserEventSelection().goSent((Boolean) null)));

        // What EventsDBLoader reads: events marked going or liked, with their event columns.
        UserEventSelection saved = new UserEventSelection().go(true).or().like(true);
        assertEquals("go=? OR like=?", saved.sel());
        assertEquals(Arrays.asList("e1", "e2"), eventIds(saved));
        // The user-event cursor joins its event, so the event's title can be read next to the
        // row's own flags.
        UserEventCursor cursor = saved.query(mContext.getContentResolver());
        assertTrue(cursor.moveToFirst());
        assertEquals("Jazz Night", cursor.getEventTitle());
        assertTrue(cursor.getLike());
        assertFalse(cursor.getGo());
        cursor.close();
    }

    @Test
    public void anEventSurvivesTheDatabaseRoundTrip() {
        Event event = new Event("e7");
        event.setTitle("Krar Concert");
        event.setLocation("Arat Kilo");
        event.setDescription("Traditional music");
        // java.util.Date's constructor takes the year minus 1900 and a zero-based month.
        EventTime withEnd = new EventTime(new Date(2031 - 1900, 0, 3, 18, 30), new Date(2031 - 1900, 0, 3, 21, 0));
        // A time with only a start must read back with a null end.
        EventTime dayOnly = new EventTime(new Date(2031 - 1900, 0, 5));
        event.setTime(new EventTime[]{withEnd, dayOnly});
        event.setTags(new String[]{"music", "culture"});
        EventOrganizer organizer = new EventOrganizer("Music Club");
        organizer.setPhoneNumber(new String[]{"+251 911 000001"});
        organizer.setEmail(new String[]{"club@example.com", "info@example.com"});
        // An organizer with only a name reads back with a null address and an empty email array,
        // not a null one.
        EventOrganizer bare = new EventOrganizer("Hall");
        event.setOrganizers(new EventOrganizer[]{organizer, bare});
        EventSponsor sponsor = new EventSponsor("Bank");
        sponsor.setDegree(2);
        event.setSponsors(new EventSponsor[]{sponsor});
        EventUtils.SaveEvent(mContext, event);

        Event read = read("e7");
        assertEquals("Krar Concert", read.getTitle());
        assertEquals("Arat Kilo", read.getLocation());
        assertEquals("Traditional music", read.getDescription());
        assertEquals(withEnd.getStartDate(), read.getTime()[0].getStartDate());
        assertEquals(withEnd.getEndDate(), read.getTime()[0].getEndDate());
        assertEquals(dayOnly.getStartDate(), read.getTime()[1].getStartDate());
        assertNull(read.getTime()[1].getEndDate());
        assertArrayEquals(new String[]{"music", "culture"}, read.getTags());
        assertEquals("Music Club", read.getOrganizers()[0].getName());
        assertArrayEquals(new String[]{"+251 911 000001"}, read.getOrganizers()[0].getPhoneNumber());
        assertArrayEquals(new String[]{"club@example.com", "info@example.com"}, read.getOrganizers()[0].getEmail());
        assertNull(read.getOrganizers()[1].getAddress());
        assertEquals(0, read.getOrganizers()[1].getEmail().length);
        assertEquals("Bank", read.getSponsors()[0].getName());
        assertEquals(2, read.getSponsors()[0].getDegree());

        // Saving again updates the one row.
        event.setTitle("Krar Night");
        // A second save with the same id updates the row, so exactly one id remains.
        EventUtils.SaveEvent(mContext, event);
        assertEquals(Arrays.asList("e7"), ids(new EventSelection()));
        assertEquals("Krar Night", read("e7").getTitle());

        // DeleteEvent reports true when it removed the row and false when the id no longer exists.
        assertTrue(EventUtils.DeleteEvent(mContext, "e7"));
        assertEquals(new ArrayList<String>(), ids(new EventSelection()));
        assertFalse(EventUtils.DeleteEvent(mContext, "e7"));
    }

    /**
     * Each saved event gets one time set to now, so every row has a time array.
     */
    private Event save(String id, String title, String location) {
        Event event = new Event(id);
        event.setTitle(title);
        event.setLocation(location);
        event.setTime(new EventTime[]{new EventTime(new Date())});
        EventUtils.SaveEvent(mContext, event);
        return event;
    }

    private Event read(String id) {
        EventCursor cursor = new EventSelection().eId(id).query(mContext.getContentResolver());
        // The assertion fails the test before GetEventFromCursor can read a cursor that has no
        // row.
        assertTrue(cursor.moveToFirst());
        Event event = EventUtils.GetEventFromCursor(cursor);
        cursor.close();
        return event;
    }

    private List<String> ids(EventSelection selection) {
        List<String> ids = new ArrayList<>();
        EventCursor cursor = selection.query(mContext.getContentResolver());
        // The cursor starts before its first row, so moveToNext visits each row once; closing it
        // afterwards keeps no cursor open.
        while (cursor.moveToNext()) {
            ids.add(cursor.getEId());
        }
        cursor.close();
        return ids;
    }

    private List<String> eventIds(UserEventSelection selection) {
        List<String> ids = new ArrayList<>();
        UserEventCursor cursor = selection.query(mContext.getContentResolver());
        // Each user-event row yields the id of the event it joins, not an id of its own.
        while (cursor.moveToNext()) {
            ids.add(cursor.getEventEId());
        }
        cursor.close();
        return ids;
    }
}
