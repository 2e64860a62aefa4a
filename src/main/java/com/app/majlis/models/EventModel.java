/*
 * Holds one event and turns its stored date and time strings into what the screens need. The
 * object moves between screens through the Parcel constructor and writeToParcel, which must read
 * and write fields in the same order. toCalendar joins a date string and a time string into one
 * Calendar; format uses it for display and notValidEvent to test whether the event has ended.
 * addSubscription creates the subscription list on first use and skips an id that is already in
 * it.
 */
package com.app.majlis.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.majlis.utils.FbUtils;
import com.app.majlis.utils.Utils;
import com.google.android.gms.maps.model.LatLng;

import io.github.allaudin.coconut.widget.CoconutTextInputLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One event as stored under events/uid/id. Dates are "dd-MM-yyyy" and times "HH:mm", as the
 * pickers write them; subscriptions holds the ids of the users who joined.
 */
public class EventModel implements Parcelable {
    private String id;
    private String uid;
    private String title;
    private String detail;
    private String startDate;
    private String endDate;
    private String startTime;
    private String endTime;
    private LocationModel location;
    private boolean canceled;
    private String canceledReason;
    /**
     * May be null; hasSubscriptions treats null and empty alike.
     */
    private List<String> subscriptions;

    /**
     * All fields start null or false, so location stays null until setLocation; writeToParcel and
     * getLatLng need it set.
     */
    public EventModel() {
    }

    private EventModel(Parcel in) {
        id = in.readString();
        uid = in.readString();
        title = in.readString();
        detail = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        // Reads latitude, longitude, then address, the order writeToParcel writes them in; Java
        // evaluates constructor arguments left to right, so the three reads happen in that order.
        location = new LocationModel(in.readDouble(), in.readDouble(), in.readString());
        // The flag travels as one byte: 1 for canceled, 0 otherwise.
        canceled = in.readByte() != 0;
        canceledReason = in.readString();
        subscriptions = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(uid);
        dest.writeString(title);
        dest.writeString(detail);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(startTime);
        dest.writeString(endTime);
        // location must be non-null here or this line throws; every write from here down must keep
        // the order the Parcel constructor reads in.
        dest.writeDouble(location.latitude);
        dest.writeDouble(location.longitude);
        dest.writeString(location.address);
        dest.writeByte((byte) (canceled ? 1 : 0));
        dest.writeString(canceledReason);
        dest.writeStringList(subscriptions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EventModel> CREATOR = new Creator<EventModel>() {
        @Override
        public EventModel createFromParcel(Parcel in) {
            return new EventModel(in);
        }

        @Override
        public EventModel[] newArray(int size) {
            return new EventModel[size];
        }
    };

    public String getFormattedStartDate() {
        return format(startDate, startTime);
    }

    public String getFormattedEndDate() {
        return format(endDate, endTime);
    }

    public LatLng getLatLng() {
        return new LatLng(location.latitude, location.longitude);
    }

    public boolean hasSubscriptions() {
        return subscriptions != null && !subscriptions.isEmpty();
    }

    /**
     * Adds userId only when absent, so a second call for the same user leaves one entry.
     */
    public void addSubscription(String userId) {
        if (subscriptions == null) {
            subscriptions = new ArrayList<>();
        }
        if (!subscriptions.contains(userId)) {
            subscriptions.add(userId);
        }
    }

    /**
     * Removes one entry equal to userId; a null list or an absent id leaves everything unchanged.
     */
    public void removeSubscription(String userId) {
        if (subscriptions != null) {
            subscriptions.remove(userId);
        }
    }

    /**
     * Compares the signed-in user's id with the event owner, so this needs a signed-in user.
     */
    public boolean isMyEvent() {
        return FbUtils.getUserId().equals(uid);
    }

    /**
     * True when the event has already ended or its end can't be read.
     */
    public boolean notValidEvent() {
        // Example: an endTime of 18:30 on the end date gives a Calendar at 18:30 that day,
        // compared below with the device clock in milliseconds.
        Calendar end = toCalendar(endDate, endTime);
        return end == null || end.getTimeInMillis() < System.currentTimeMillis();
    }

    /**
     * True when the end comes after the start; otherwise the error is shown on the end date layout
     * (end day before start day) or on the end time layout (same day, end time not after start).
     */
    public boolean isValidateDates(CoconutTextInputLayout endDateLayout, CoconutTextInputLayout endTimeLayout) {
        // Precondition: both dates must parse, because their results are used without a null
        // check.
        Date start = Utils.parseDate(startDate);
        Date end = Utils.parseDate(endDate);
        if (end.before(start)) {
            endDateLayout.setErrorMessage("End date must not be before the start date.");
            return false;
        }
        // Times are compared only on the same day, and equal times fail because the test is not
        // after; start 10:00 and end 10:00 on one day shows the end time error.
        if (end.equals(start) && !Utils.parseTime(endTime).after(Utils.parseTime(startTime))) {
            endTimeLayout.setErrorMessage("End time must be after the start time.");
            return false;
        }
        return true;
    }

    /**
     * Returns null when either string gives a null parse; otherwise the date carries the time's
     * hour and minute.
     */
    private static Calendar toCalendar(String date, String time) {
        Date day = Utils.parseDate(date);
        Date hour = Utils.parseTime(time);
        if (day == null || hour == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        // The time's hour and minute are read first, because setTime(day) below replaces them.
        calendar.setTime(hour);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Seconds and milliseconds come from the parsed date, since only hour and minute are
        // overwritten; the Calendar uses the device's default time zone.
        calendar.setTime(day);
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        return calendar;
    }

    /**
     * Falls back to the raw strings joined by a space when they don't parse; otherwise the fixed
     * US locale keeps day and month names in English whatever the device language, ending in a
     * 24-hour time such as 18:30.
     */
    private static String format(String date, String time) {
        Calendar calendar = toCalendar(date, time);
        if (calendar == null) {
            return date + " " + time;
        }
        return new SimpleDateFormat("EEE, dd MMM yyyy, HH:mm", Locale.US).format(calendar.getTime());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public LocationModel getLocation() {
        return location;
    }

    public void setLocation(LocationModel location) {
        this.location = location;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public String getCanceledReason() {
        return canceledReason;
    }

    public void setCanceledReason(String canceledReason) {
        this.canceledReason = canceledReason;
    }

    public List<String> getSubscriptions() {
        return subscriptions;
    }
}
