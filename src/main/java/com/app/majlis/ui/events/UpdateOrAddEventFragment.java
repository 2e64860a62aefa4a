/*
 * A form that creates an event, or edits one passed in as an argument, and writes it to Firebase
 * under the user's id and the event's id. onCreateView fills the form through setEventIfPresent,
 * which sets isUpdating. That flag makes the date and time pickers start from the stored values,
 * and it makes publishEvent choose between a new push key and the existing id. The location comes
 * from a picker activity. When neither a picked nor a current location exists, pickLocation asks
 * the inherited location fetcher first, and onLocationFetched retries it. Publishing needs the
 * form validator to pass, then a location, then the model's date check.
 */
package com.app.majlis.ui.events;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;
import com.app.majlis.LocationFetcher;
import com.app.majlis.R;
import com.app.majlis.databinding.FragmentUpdateOrAddEventBinding;
import com.app.majlis.models.EventModel;
import com.app.majlis.models.LocationModel;
import com.app.majlis.notifications.AllEvent;
import com.app.majlis.ui.activities.HomeActivity;
import com.app.majlis.utils.FbUtils;
import com.app.majlis.utils.UiUtils;
import com.app.majlis.utils.Utils;
import com.google.firebase.database.DatabaseReference;
import com.schibstedspain.leku.LocationPickerActivity;

import io.github.allaudin.coconut.CoconutValidator;
import io.github.allaudin.coconut.widget.CoconutEditText;
import io.github.allaudin.coconut.widget.CoconutTextInputLayout;

import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class UpdateOrAddEventFragment extends BaseLocationFragment
        implements View.OnClickListener, LocationFetcher.LocationListener {

    /**
     * Bundle key that newInstance(EventModel) writes and setEventIfPresent reads back.
     */
    public static final String EVENT = "event";

    private FragmentUpdateOrAddEventBinding binding;
    private Context context;
    /**
     * Null until an argument supplies it or populateEvent creates one; publishEvent reads its id.
     */
    private EventModel event;
    /**
     * Set from the edited event or from a picker result; while it is null, publishing stops with
     * an error on the location field.
     */
    private LocationModel location;
    /**
     * True only when the arguments held an event; it is not changed after that.
     */
    private boolean isUpdating = false;

    public UpdateOrAddEventFragment() {
    }

    public static UpdateOrAddEventFragment newInstance() {
        return new UpdateOrAddEventFragment();
    }

    /**
     * The model travels as a Parcelable in the arguments bundle, so it is still there when the
     * fragment is recreated.
     */
    public static UpdateOrAddEventFragment newInstance(EventModel model) {
        Bundle args = new Bundle();
        args.putParcelable(EVENT, model);
        UpdateOrAddEventFragment fragment = new UpdateOrAddEventFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_update_or_add_event, container, false);
        // Must follow inflation because it writes into binding fields, and must precede the next
        // lines, which read event to choose the button label.
        setEventIfPresent();
        context = getContext();
        binding.publish.setText(event != null ? R.string.update : R.string.publish);
        binding.pickLoc.setOnClickListener(this);
        binding.publish.setOnClickListener(this);
        binding.startDate.setOnClickListener(this);
        binding.endDate.setOnClickListener(this);
        binding.startTime.setOnClickListener(this);
        binding.endTime.setOnClickListener(this);
        initFetcher();
        locationFetcher.setErrorMessage("Turn on GPS to pick location.");
        return binding.getRoot();
    }

    /**
     * The dialog opens on today, or on the stored start or end date when editing, and writes the
     * choice as day-month-year.
     */
    public void pickDate(int title, boolean isStart) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        CoconutTextInputLayout layout = isStart ? binding.startDateLayout : binding.endDateLayout;
        CoconutEditText editText = isStart ? binding.startDate : binding.endDate;
        if (isUpdating) {
            if (isStart) {
                calendar.setTime(Utils.parseDate(event.getStartDate()));
            } else {
                calendar.setTime(Utils.parseDate(event.getEndDate()));
            }
        }

        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, dayOfMonth) -> {
            layout.removeError();
            // DatePicker months are zero-based, so 1 is added; dayOfMonth 5 with month 0 gives
            // "05-01-" followed by the year.
            editText.setText(String.format(Locale.US, "%02d-%02d-%d",
                    dayOfMonth, month + 1, year));
        }, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setTitle(title);
        // Days before the current moment can't be selected.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis());
        dialog.show();
    }

    /**
     * Without an edited event, Calendar.getInstance supplies the current hour and minute as the
     * starting values.
     */
    public void pickTime(int title, boolean isStart) {
        Calendar calendar = Calendar.getInstance();
        CoconutTextInputLayout layout = isStart ? binding.startTimeLayout : binding.endTimeLayout;
        CoconutEditText editText = isStart ? binding.startTime : binding.endTime;

        if (isUpdating) {
            if (isStart) {
                calendar.setTime(Utils.parseTime(event.getStartTime()));
            } else {
                calendar.setTime(Utils.parseTime(event.getEndTime()));
            }
        }
        TimePickerDialog dialog = new TimePickerDialog(context, (view, hourOfDay, minute) -> {
            // Zero-padded 24-hour text, matching the true passed for 24-hour mode; hour 9, minute
            // 5 gives "09:05".
            editText.setText(String.format(Locale.US, "%02d:%02d", hourOfDay, minute));
            layout.removeError();
        }, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                true);
        dialog.setTitle(title);
        dialog.show();
    }

    /**
     * Copies the edited event's values into the form and keeps its location as the current pick.
     */
    private void setEventIfPresent() {
        if (getArguments() != null) {
            event = getArguments().getParcelable(EVENT);
            if (event != null) {
                isUpdating = true;
                location = event.getLocation();
                binding.location.setText(location.address);
                binding.title.setText(event.getTitle());
                binding.detail.setText(event.getDetail());
                binding.startDate.setText(event.getStartDate());
                binding.endDate.setText(event.getEndDate());
                binding.startTime.setText(event.getStartTime());
                binding.endTime.setText(event.getEndTime());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pick_loc:
                pickLocation();
                break;
            case R.id.publish:
                // Field validation runs first, and the location is checked only once it passes.
                if (CoconutValidator.validateLayout(binding.getRoot())) {
                    if (location == null) {
                        binding.locLayout.setErrorMessage(getString(R.string.please_pick_location));
                        return;
                    }
                    // The model is filled before isValidateDates because that check runs on the
                    // model; it is given the end date and time layouts.
                    populateEvent();
                    if (event.isValidateDates(binding.endDateLayout, binding.endTimeLayout)) {
                        publishEvent();
                    }
                }
                break;
            case R.id.start_date:
                pickDate(R.string.pick_start_date, true);
                break;
            case R.id.end_date:
                pickDate(R.string.pick_end_date, false);
                break;
            case R.id.start_time:
                pickTime(R.string.pick_start_time, true);
                break;
            case R.id.end_time:
                pickTime(R.string.pick_end_time, false);
                break;
        }
    }

    /**
     * A progress dialog stays up until the write succeeds or fails.
     */
    private void publishEvent() {
        MaterialDialog dialog = UiUtils.progressDialog(getContext(),
                isUpdating ? R.string.updating_event : R.string.adding_new_event);
        DatabaseReference eventReference = FbUtils.getEventReference();
        if (!isUpdating) {
            // push() on the events root only generates a unique key here; that key becomes the
            // event's id and its child name under the user node.
            String key = eventReference.push().getKey();
            event.setId(key);
        }
        // The path is user id, then event id, so an update overwrites the same node its id points
        // to.
        eventReference.child(FbUtils.getUserId()).child(event.getId())
                .setValue(event)
                .addOnSuccessListener(aVoid -> {
                    binding.title.setText(null);
                    dialog.dismiss();
                    UiUtils.toast(context, String.format(Locale.US, "Event %s successfully.",
                            isUpdating ? "updated" : "added"));
                    // After a successful write the app moves to the all-events screen; an update
                    // also posts AllEvent and finishes the host activity.
                    HomeActivity.moveToAllEvents(context);
                    if (isUpdating) {
                        EventBus.getDefault().post(new AllEvent());
                        getActivity().finish();
                    }
                }).addOnFailureListener(e -> {
                    // On failure the form keeps its values, so the user can press publish again.
                    dialog.dismiss();
                    UiUtils.showSnackBar(binding.getRoot(), "Failed. Please try again.");
                });
    }

    private void populateEvent() {
        // An edited event is reused rather than replaced, which keeps its id for the overwrite in
        // publishEvent.
        event = event == null ? new EventModel() : event;
        event.setLocation(location);
        event.setTitle(binding.title.getInput());
        event.setStartTime(binding.startTime.getInput());
        event.setEndTime(binding.endTime.getInput());
        event.setStartDate(binding.startDate.getInput());
        event.setEndDate(binding.endDate.getInput());
        event.setDetail(binding.detail.getInput());
        event.setUid(FbUtils.getUserId());
    }

    /**
     * The picker starts at the picked location if there is one, otherwise at the current device
     * location.
     */
    private void pickLocation() {
        LocationPickerActivity.Builder builder = new LocationPickerActivity.Builder();

        if (location != null) {
            builder.withLocation(location.latitude, location.longitude);
        } else if (currentLocation != null) {
            builder.withLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
        }

        // With no position at all, nothing opens yet; onLocationFetched calls this method again
        // after the fetch.
        if (currentLocation == null && location == null) {
            locationFetcher.fetch();
            return;
        }

        builder.withGeolocApiKey(getString(R.string.map_api_key))
                .withGooglePlacesEnabled();
        Intent intent = builder.build(context);
        // Request code 1 is the value onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 1) && (resultCode == Activity.RESULT_OK)) {
            // Missing coordinates default to 0.
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            String address = data.getStringExtra("location_address");
            location = new LocationModel(latitude, longitude, address);
            binding.location.setText(location.address);
        } else {
            UiUtils.toast(context, "Location picking canceled.");
        }
    }

    @Override
    public void onLocationFetched(Location loc, boolean isComplete) {
        // The superclass handles the fix first, then the picker is tried again.
        super.onLocationFetched(loc, isComplete);
        pickLocation();
    }
}
