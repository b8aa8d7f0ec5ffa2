/*
 * Hosts the app's main screen: a toolbar with a custom title view, a navigation drawer holding a
 * side-navigation fragment, and a feed area where three section fragments are swapped by showing
 * and hiding them. The activity is the listener for those fragments and for invitation sending.
 * Taps on events, stories, categories, login and sharing all come back here and are turned into
 * intents that start other activities. onCreate clears any fragments the manager restored,
 * installs the drawer fragment, builds the section fragments and wires the drawer toggle, then
 * checks for an incoming dynamic link and may show a quiz dialog. Results from the login and
 * invitation screens return through onActivityResult, told apart by the two request codes.
 */
package com.master.deuce.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.appinvite.AppInviteInvitation;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.master.deuce.R;
import com.master.deuce.RemoteConfigManager;
import com.master.deuce.StartupTasks;
import com.master.deuce.Utils.EventCache;
import com.master.deuce.Utils.Logger;
import com.master.deuce.Utils.QuizConstants;
import com.master.deuce.model.Event;
import com.master.deuce.model.Story;
import com.master.deuce.service.ReportAppSharedService;
import com.master.deuce.share.Invitation;
import com.master.deuce.ui.dialogs.QuizDialog;
import com.master.deuce.ui.fragments.EventsFragment;
import com.master.deuce.ui.fragments.ExploreFragment;
import com.master.deuce.ui.fragments.MiniEventFragment;
import com.master.deuce.ui.fragments.MyEventsFragment;
import com.master.deuce.ui.fragments.SideNavigationFragment;
import com.master.deuce.view.EventWebViewActivity;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as the listener for the events, side navigation, explore, mini event and saved events
 * fragments and for Invitation, so most public methods below are callbacks from one of those
 * interfaces.
 */
public class MainActivity extends AppCompatActivity implements EventsFragment.OnEventInteractionListener
        , SideNavigationFragment.OnFragmentInteractionListener, ExploreFragment.OnFragmentInteractionListener
        , MiniEventFragment.OnMiniFragmentInteractionListener, MyEventsFragment.OnFragmentInteractionListener, Invitation.InvitationCallback
{
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code for the login screen; onActivityResult compares against it, so it must differ
     * from REQUEST_INVITE.
     */
    private static final int LOGIN_REQUEST = 10078;

    private static final int REQUEST_INVITE = 10079;

    DrawerLayout mDrawerLayout;

    Toolbar mToolbar;

    TextView mMainTitle;

    /**
     * The section fragments are kept in fields so the same instances are shown and hidden across
     * section switches; refreshEvents also reaches the events fragment through this field.
     */
    EventsFragment mEventsFragment;
    ExploreFragment mExploreFragment;
    MyEventsFragment mMyEventsFragment;
    SideNavigationFragment.SECTION mCurrentSection;


    /**
     * Must exist before onPostCreate, which calls syncState on it, and before any configuration
     * change is forwarded to it.
     */
    ActionBarDrawerToggle mDrawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        (new StartupTasks(getApplicationContext())).startGCMRegistration();
        // Pairs with commitSavedEventsToDB in onDestroy, which writes the cache's saved events out
        // when the activity goes away.
        EventCache.getInstance(getApplicationContext()).initialize();
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mToolbar = (Toolbar) findViewById(R.id.main_app_toolbar);
        mMainTitle = (TextView) findViewById(R.id.main_app_title);

        // The toolbar's own title is blanked so only the custom title view shows text;
        // sectionSelected changes that view later.
        mToolbar.setTitle("");
        mMainTitle.setText(getResources().getString(R.string.enhid));

        setSupportActionBar(mToolbar);

        // When the activity is recreated, the fragment manager restores the fragments it held
        // before. All of them are removed in one transaction so that only the fresh instances
        // created below end up attached. A null or empty list means there is nothing to remove.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if(fragmentList != null && fragmentList.size() > 0)
        {
            FragmentTransaction removeTransaction = getSupportFragmentManager().beginTransaction();
            for(int i=0; i < fragmentList.size(); i++)
            {
                removeTransaction.remove(fragmentList.get(i));
            }

            removeTransaction.commit();
        }


        // The drawer fragment is created with FEED as its starting section and placed in the left
        // drawer container under its own tag.
        SideNavigationFragment sideNavigationFragment = SideNavigationFragment.newInstance(SideNavigationFragment.SECTION.FEED);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.replace(R.id.left_drawer, sideNavigationFragment, SideNavigationFragment.TAG);
        trans.commit();


        // Each section fragment is built here once per activity instance. None is put in the feed
        // holder at this point; sectionSelected adds each one.
        if(mEventsFragment == null)
        {
            mEventsFragment = EventsFragment.newInstance(10);
        }

        if(mExploreFragment == null)
        {
            mExploreFragment = ExploreFragment.newInstance();
        }

        if(mMyEventsFragment == null)
        {
            mMyEventsFragment = MyEventsFragment.newInstance();
        }

        // The toggle takes over the toolbar's navigation icon; registering it as the drawer
        // listener is what gives it the open and close events it animates from.
        mDrawerToggle = new ActionBarDrawerToggle(
                this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                mToolbar,  /* nav drawer image to replace 'Up' caret */
                R.string.drawer_open,  /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
        );
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // Both run only after the layout, action bar and fragments are set up; showQuizPuzzle
        // shows its dialog through the fragment manager.
        handleDynamicLinks();
        showQuizPuzzle();
    }

    /**
     * Asks Firebase Dynamic Links whether the launching intent carried a link. On success with
     * data, the link's user_id query parameter is taken as the referrer. For example, a link
     * ending in ?user_id=42 reports 42 along with the full link text to ReportAppSharedService. No
     * data, or a link without that parameter, reports nothing; a failure is only logged.
     */
    private void handleDynamicLinks()
    {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData)
                    {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null)
                        {
                            deepLink = pendingDynamicLinkData.getLink();
                            String referal = deepLink.getQueryParameter("user_id");

                            if(referal != null)
                            {
                                ReportAppSharedService.Report(getApplicationContext(), referal, deepLink.toString());
                            }

                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e)
                    {
                        // Inside the anonymous listener this is the listener itself, so the log
                        // tag is the inner class's name, not MainActivity's.
                        Logger.e(this.getClass().getName(), e.getMessage());
                    }
                });
    }

    /**
     * Back closes an open drawer first; only when the drawer is already closed does it leave the
     * activity.
     */
    @Override
    public void onBackPressed()
    {
        if(mDrawerLayout.isDrawerOpen(GravityCompat.START))
        {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        // Syncing after the restore step in onCreate makes the toggle icon match whether the
        // drawer is currently open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        MenuItem linkMenuItem = menu.findItem(R.id.action_home_link);

        // Remote config decides, each time the menu is built, whether the extra link item appears
        // and what title it carries.
        boolean should_show = RemoteConfigManager.showLinkOnHomeScreen();
        if(!should_show)
        {
            linkMenuItem.setVisible(false);
        }
        else
        {
            String title = RemoteConfigManager.homeScreenLinkTitle();
            linkMenuItem.setTitle(title);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        // SearchActivity gets no extras here, so it opens with its search box expanded and waits
        // for typing.
        if (id == R.id.action_menu_search)
        {
            Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
            startActivity(intent);
        }
        else if(id == R.id.action_menu_telegram)
        {
            openLink("https://t.me/samplechannel");
        }
        else if(id == R.id.action_home_link)
        {
            // The flag is checked again on tap because the menu may have been built under an older
            // config. The web view activity receives the link and title as the url and title
            // extras.
            boolean should_show = RemoteConfigManager.showLinkOnHomeScreen();
            if(should_show)
            {
                String title = RemoteConfigManager.homeScreenLinkTitle();
                String link = RemoteConfigManager.homeScreenLink();

                Intent intent = new Intent(getApplicationContext(), EventWebViewActivity.class);
                intent.putExtra("url", link);
                intent.putExtra("title", title);

                startActivity(intent);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Hands the address to whichever app handles ACTION_VIEW for it.
     */
    private void openLink(String link)
    {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(browserIntent);
    }


    @Override
    protected void attachBaseContext(Context newBase)
    {
        // Wrapping the base context with Calligraphy lets it apply its configured fonts to views
        // this activity inflates; this has to happen before any layout is inflated.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Writes the cached saved events to the database when the activity is destroyed.
        EventCache.getInstance(getApplicationContext()).commitSavedEventsToDB();
    }


    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // A successful login returns the user's full name in the user_full_name extra for the
        // welcome toast; any other result code, a cancel included, shows the failure toast.
        if(requestCode == LOGIN_REQUEST)
        {
            if(resultCode == RESULT_OK)
            {
                String userName = data.getStringExtra("user_full_name");
                Toast.makeText(getApplicationContext(), "Welcome, " + userName, Toast.LENGTH_LONG).show();
            }
            else
            {
                Toast.makeText(getApplicationContext(), "\u12a4\u132d, unable to login :(", Toast.LENGTH_LONG).show();
            }
        }
        else if(requestCode == REQUEST_INVITE)
        {
            // Invitation results are routed to the same method the Invitation callback interface
            // declares.
            invitationResult(resultCode, data);
        }
    }

    /**
     * The whole Event travels as one extra, unlike miniEventSelected, which sends only id, name
     * and banner URL.
     */
    @Override
    public void eventSelected(Event event)
    {
        Intent intent = new Intent(getApplicationContext(), EventDetailActivity.class);
        intent.putExtra("event", event);
        startActivity(intent);
    }

    @Override
    public void refreshEvents() {
        // Does nothing if the events fragment was never created.
        if(mEventsFragment != null)
        {
            mEventsFragment.refresh();
        }
    }

    @Override
    public void eventShareClicked(Event event)
    {
        // The Invitation gets this activity as its callback, so the share flow returns through
        // startInviting and later invitationResult.
        Invitation invitation = new Invitation(this);
        invitation.sendEventInvitation(event, "Share");
    }

    @Override
    public void storySelected(Story story) {
        // The chosen story is not passed on; StoriesActivity is started without extras.
        Intent i = new Intent(getApplicationContext(), StoriesActivity.class);
        startActivity(i);
    }

    @Override
    public void userLogin() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        // Started for a result so onActivityResult can show the welcome or failure toast.
        startActivityForResult(intent, LOGIN_REQUEST);
    }

    /**
     * Each section fragment is added to the feed holder only the first time its tag is missing.
     * After that it is only shown or hidden, so its views and state stay alive while switching
     * sections. The other sections in the manager are hidden each time, the first time too.
     */
    @Override
    public void sectionSelected(SideNavigationFragment.SECTION section)
    {
        Logger.d(TAG, section + " has been selected");
        mDrawerLayout.closeDrawer(GravityCompat.START);

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction trans = manager.beginTransaction();

        switch (section)
        {
            case FEED:
                mMainTitle.setText(getResources().getString(R.string.events));
                mCurrentSection = SideNavigationFragment.SECTION.FEED;

                // The tag lookup decides whether to add, while hiding checks isAdded, so a section
                // never added is not hidden. For example, picking FEED first adds and shows the
                // events fragment with nothing to hide. Then picking EXPLORE adds the explore
                // fragment, hides the events fragment, skips the unadded saved-events fragment,
                // and shows explore.
                if(manager.findFragmentByTag(EventsFragment.TAG) == null)
                {
                    trans.add(R.id.main_feed_holder, mEventsFragment, EventsFragment.TAG);
                }
                if(mExploreFragment.isAdded())
                {
                    trans.hide(mExploreFragment);
                }
                if(mMyEventsFragment.isAdded())
                {
                    trans.hide(mMyEventsFragment);
                }

                trans.show(mEventsFragment);
                break;
            case EXPLORE:
                mMainTitle.setText(getResources().getString(R.string.explore));
                mCurrentSection = SideNavigationFragment.SECTION.EXPLORE;

                if(manager.findFragmentByTag(ExploreFragment.TAG) == null)
                {
                    trans.add(R.id.main_feed_holder, mExploreFragment, ExploreFragment.TAG);
                }
                if(mEventsFragment.isAdded())
                {
                    trans.hide(mEventsFragment);
                }
                if(mMyEventsFragment.isAdded())
                {
                    trans.hide(mMyEventsFragment);
                }

                trans.show(mExploreFragment);
                break;

            case MY_EVENTS:
                mMainTitle.setText(getResources().getString(R.string.saved_events));
                mCurrentSection = SideNavigationFragment.SECTION.MY_EVENTS;

                if(manager.findFragmentByTag(MyEventsFragment.TAG) == null)
                {
                    trans.add(R.id.main_feed_holder, mMyEventsFragment, MyEventsFragment.TAG);
                }
                if(mEventsFragment.isAdded())
                {
                    trans.hide(mEventsFragment);
                }
                if(mExploreFragment.isAdded())
                {
                    trans.hide(mExploreFragment);
                }

                trans.show(mMyEventsFragment);
                break;
        }

        // Every add, hide and show above goes into this one commit, so the switch happens as a
        // single step.
        trans.commit();
    }

    @Override
    public void contactUs() {
        Intent i = new Intent(getApplicationContext(), ContactUsActivity.class);
        startActivity(i);
    }

    @Override
    public void miniEventSelected(String eventId, String eventTitle, String eventBanner)
    {
        // Sends the same three extras under the same keys as SearchActivity's
        // searchResultSelected.
        Intent intent = new Intent(getApplicationContext(), EventDetailActivity.class);
        intent.putExtra("id", eventId);
        intent.putExtra("name", eventTitle);
        intent.putExtra("url", eventBanner);
        startActivity(intent);
    }

    @Override
    public void exploreEventCategorySelected(String category)
    {
        // Starts SearchActivity in automatic mode. The category is shown as the page title, and
        // its lowercased form is submitted as the query once that activity's menu is built.
        Intent intent = new Intent(getApplicationContext(), SearchActivity.class);
        intent.putExtra(SearchActivity.EXTRA_AUTOMATICALLY_START, true);
        intent.putExtra(SearchActivity.EXTRA_SEARCH_QUERY, category);
        startActivity(intent);
    }

    @Override
    public void startInviting(Intent intent)
    {
        // The request code sends the result back through onActivityResult into invitationResult.
        startActivityForResult(intent, REQUEST_INVITE);
    }

    @Override
    public void invitationResult(int resultCode, Intent data)
    {
        // On success, the id of each sent invitation is logged; any other result code is logged as
        // a failure.
        if (resultCode == RESULT_OK)
        {
            // Get the invitation IDs of all sent messages
            String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);

            for (int i = 0; i < ids.length; i++)
            {
                String id = ids[i];
                Logger.d(TAG, "Invitation sent to --> " + id);
            }
        }
        else
        {
            Logger.e(TAG, "sending failed");
        }
    }

    /**
     * Shows the quiz dialog only when QuizDialog reports that this quiz should be shown; the
     * question text itself is fixed here.
     */
    private void showQuizPuzzle()
    {
        // The same quiz id is passed to both the check and the dialog, so they refer to the same
        // quiz.
        if(QuizDialog.ShouldShowQuiz(getApplicationContext(), QuizConstants.QUESTION_ID_1))
        {
            String quiz_question = "Which venue in Addis hosts the highest number and variety of events? (According to our " +
                    "app)? Winners will get a FREE ticket to OMER Beer night @ Belgo Bar Restaurant!";

            QuizDialog.ShowQuizUI(getSupportFragmentManager(), QuizConstants.QUESTION_ID_1, quiz_question);
        }
    }
}
