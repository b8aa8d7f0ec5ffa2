/*
 * Displays one event in a fragment holder, switching between detail, loading and not-found
 * fragments. When the launching intent carries a whole event it is shown at once; otherwise a
 * loading fragment appears while a loader fetches the event, and the result is posted to the main
 * thread, where it replaces the loading fragment and sets the title. mEvent holds the shown event
 * and is what the organizers dialog reads.
 */
package com.master.deuce.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.master.deuce.R;
import com.master.deuce.loader.EventDetailLoader;
import com.master.deuce.model.Event;
import com.master.deuce.ui.dialogs.OrganizersDialog;
import com.master.deuce.ui.fragments.DetailFragment;
import com.master.deuce.ui.fragments.LoadingFragment;
import com.master.deuce.ui.fragments.NotFoundFragment;

/**
 * Shows one event: the whole Event under "event", or one loaded by the "id" extra or by the
 * enhid://events?id=… link.
 */
public class EventDetailActivity extends AppCompatActivity implements DetailFragment.OnFragmentInteractionListener,
        LoaderManager.LoaderCallbacks<Event> {

    /**
     * Identifies this activity's single loader; initLoader with the same id after a configuration
     * change reconnects to the existing loader instead of starting a new one.
     */
    private static final int EVENT_DETAIL_LOADER_ID = 10061;

    Toolbar mToolbar;
    Event mEvent;
    Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail);
        mHandler = new Handler();

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mEvent = getIntent().getParcelableExtra("event");
        if (mEvent != null) {
            getSupportActionBar().setTitle(mEvent.getTitle());
            // On a restore the fragment manager brings back the previous fragment, so a fragment
            // is added only on a first start.
            if (savedInstanceState == null) {
                showFragment(DetailFragment.newInstance(mEvent), DetailFragment.TAG);
            }
        } else {
            // Until the load ends the title is the "name" extra, which is absent when the screen
            // is opened by a link.
            getSupportActionBar().setTitle(getIntent().getStringExtra("name"));
            if (savedInstanceState == null) {
                showFragment(LoadingFragment.newInstance(), LoadingFragment.TAG);
            }
            // Runs on each creation, restored ones included, so a recreated activity gets the
            // loader's result again through onLoadFinished.
            getLoaderManager().initLoader(EVENT_DETAIL_LOADER_ID, null, this);
        }
    }

    private void showFragment(Fragment fragment, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.detail_fragment_holder, fragment, tag)
                .commit();
    }

    @Override
    public Loader<Event> onCreateLoader(int id, Bundle args) {
        // For a link the "id" extra is null, and the intent itself, passed along, carries the
        // event's link.
        return new EventDetailLoader(getApplicationContext(), getIntent().getStringExtra("id"), getIntent());
    }

    @Override
    public void onLoadFinished(Loader<Event> loader, final Event event) {
        // Fragment transactions must not be committed inside onLoadFinished, so they are posted.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null event means none was found, as for an unknown id.
                if (event != null) {
                    mEvent = event;
                    getSupportActionBar().setTitle(event.getTitle());
                    showFragment(DetailFragment.newInstance(event), DetailFragment.TAG);
                } else {
                    showFragment(NotFoundFragment.newInstance("", ""), NotFoundFragment.TAG);
                }
            }
        });
    }

    @Override
    public void onLoaderReset(Loader<Event> loader) {
        // do nothing
    }

    @Override
    public void contactOrganizersClicked() {
        // Relies on mEvent, which is set from the intent or by a successful load.
        OrganizersDialog.show(this, mEvent.getOrganizers());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes this activity, returning to the screen that started it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
