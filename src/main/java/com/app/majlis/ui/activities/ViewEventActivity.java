/*
 * Shows one event passed under the "event" extra: title, start and end dates, detail, address, and
 * a cancel label and reason when it is canceled. Tapping the map view sends an ACTION_VIEW intent
 * with a geo: URI for the event's coordinates. The up arrow acts like Back. startActivity(context,
 * event) is the launcher that sets the extra.
 */
package com.app.majlis.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;

import com.app.majlis.R;
import com.app.majlis.databinding.ActivityViewEventBinding;
import com.app.majlis.models.EventModel;

import java.util.Locale;

public class ViewEventActivity extends AppCompatActivity {

    private static final String EVENT = "event";

    public static void startActivity(Context context, EventModel eventModel) {
        Intent intent = new Intent(context, ViewEventActivity.class);
        // EventModel is put as a Parcelable, matching getParcelableExtra in onCreate.
        intent.putExtra(EVENT, eventModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        ActivityViewEventBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_view_event);

        // No null check follows, so the activity requires a non-null event with a non-null
        // location.
        EventModel event = getIntent().getParcelableExtra(EVENT);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(R.string.event);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        binding.title.setText(event.getTitle());
        binding.end.setText(event.getFormattedEndDate());
        binding.start.setText(event.getFormattedStartDate());
        binding.detail.setText(event.getDetail());
        binding.loc.setText(event.getLocation().address);

        if (event.isCanceled()) {
            binding.cancelLabel.setVisibility(View.VISIBLE);
            binding.cancelReason.setVisibility(View.VISIBLE);
            binding.cancelReason.setText(event.getCanceledReason());
        }

        binding.map.setOnClickListener(view -> {
            // Locale.ENGLISH keeps a dot as the decimal separator, and %f prints six decimals. For
            // example, latitude 24.5 and longitude 46.7 give geo:24.500000,46.700000.
            String uri = String.format(Locale.ENGLISH, "geo:%f,%f", event.getLocation().latitude, event.getLocation().longitude);
            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
            startActivity(intent);
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Up goes through onBackPressed, then super still runs and its result is returned.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }
}
