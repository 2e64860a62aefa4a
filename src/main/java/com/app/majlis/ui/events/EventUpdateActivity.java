/*
 * Screen for editing one event. startIntent puts the event in the intent as a parcelable extra
 * under EVENT, and onCreate reads it back, titles the action bar with it and shows
 * UpdateOrAddEventFragment for it.
 */
package com.app.majlis.ui.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.app.majlis.R;
import com.app.majlis.models.EventModel;

public class EventUpdateActivity extends AppCompatActivity {
    public static final String EVENT = "event";

    public static Intent startIntent(Context context, EventModel event) {
        Intent intent = new Intent(context, EventUpdateActivity.class);
        intent.putExtra(EventUpdateActivity.EVENT, event);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_update);
        // Expects the extra that startIntent sets; both the subtitle and the fragment use it.
        EventModel event = getIntent().getParcelableExtra(EVENT);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Update Event");
            actionBar.setSubtitle(event.getTitle());
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Runs on every onCreate, so after recreation a new fragment replaces the restored one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, UpdateOrAddEventFragment.newInstance(event))
                .commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow acts like Back and returns to the previous screen.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
