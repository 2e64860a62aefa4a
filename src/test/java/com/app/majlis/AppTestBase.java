/*
 * Resets shared state before each test and supplies the helpers the test classes build on.
 * resetServices wipes the database root, signs in a fixed phone number and clears the list
 * SubscriptionManager hands out. start records each controller so destroyActivities can tear down
 * those still alive. Other helpers build events dated relative to today, write events and
 * subscriptions where the app reads them, and read nodes back synchronously. The rest turn a
 * RecyclerView or view tree into rows or texts. Helpers that write, read or open screens drain the
 * main looper, so a caller can assert as soon as they return.
 */
package com.app.majlis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.majlis.managers.SubscriptionManager;
import com.app.majlis.models.EventModel;
import com.app.majlis.models.LocationModel;
import com.app.majlis.ui.activities.HomeActivity;
import com.app.majlis.utils.FbUtils;
import com.app.majlis.utils.ListLoader;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared set-up for the app's tests: an empty database, a signed-in user, the subscription cache
 * emptied, and every activity a test starts destroyed afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Phone number signed in before every test.
     */
    protected static final String PHONE = "+15550001111";
    /**
     * Owner id for events that must not count as the signed-in user's own.
     */
    protected static final String OTHER = "other-user";
    /**
     * Only controllers made through start are listed; tests that call Robolectric.buildActivity
     * directly tear their activities down themselves.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void resetServices() {
        // Writing null at the root removes every node, so no data carries over from an earlier
        // test.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        FirebaseAuth.getInstance().signInWithPhoneNumber(PHONE);
        // Clearing the list passed to onLoader empties the cache only as long as getAll passes its
        // own list rather than a copy.
        SubscriptionManager.getAll(new ListLoader<String>() {
            @Override
            public void onLoader(List<String> list) {
                list.clear();
            }

            @Override
            public void onError(String message) {
            }
        });
        // Drain so the wipe, sign-in and cache reset have all happened before the test body runs.
        idle();
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : controllers) {
            // Activities a test already destroyed are skipped, so each one goes through destroy
            // once.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        // Registered before setup, so teardown covers the activity whatever the test does next.
        controllers.add(controller);
        controller.setup();
        idle();
        return controller.get();
    }

    protected HomeActivity startHome() {
        return start(HomeActivity.class, null);
    }

    /** Opens a drawer item's screen, as a tap on the item does. */
    protected static void open(HomeActivity home, int menuId) {
        home.switchFragment(menuId);
        idle();
    }

    /** A day "dd-MM-yyyy" the given number of days from today. */
    protected static String day(int fromToday) {
        // Uses the default time zone, and add carries across month and year ends, so day(1) on a
        // month's last day gives the 1st of the next month.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(calendar.getTime());
    }

    /**
     * Times are fixed at 10:00 to 12:00, so event(OTHER, "e1", "Talk", 1, 2) runs from tomorrow
     * 10:00 to the day after at 12:00; only the day offsets vary between events.
     */
    protected static EventModel event(String uid, String id, String title, int startDay, int endDay) {
        EventModel event = new EventModel();
        event.setId(id);
        event.setUid(uid);
        event.setTitle(title);
        event.setDetail(title + " detail");
        event.setStartDate(day(startDay));
        event.setEndDate(day(endDay));
        event.setStartTime("10:00");
        event.setEndTime("12:00");
        event.setLocation(new LocationModel(24.7136, 46.6753, title + " hall"));
        return event;
    }

    /** Writes the event under events/uid/id, as a publish does. */
    protected static EventModel save(EventModel event) {
        // The same events/uid/id path that readEvents reads back, so keys sort by id.
        FbUtils.getEventReference().child(event.getUid()).child(event.getId()).setValue(event);
        idle();
        return event;
    }

    /** Writes the signed-in user's subscription ids under subscriptions/uid. */
    protected static void subscribe(String... ids) {
        // Replaces the user's whole list rather than appending to it, so a second call keeps only
        // its own ids.
        FbUtils.getSubscriptionRef().child(FbUtils.getUserId()).setValue(Arrays.asList(ids));
        idle();
    }

    /** The values of the node's children, in key order. */
    protected static <T> List<T> children(DatabaseReference node, Class<T> type) {
        List<T> values = new ArrayList<>();
        // The listener fills values only while idle runs, so the drain below is what makes the
        // returned list complete. A cancelled read leaves it empty.
        node.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    values.add(child.getValue(type));
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        idle();
        return values;
    }

    /** The events stored under events/uid, in key order. */
    protected static List<EventModel> readEvents(String uid) {
        return children(FbUtils.getEventReference().child(uid), EventModel.class);
    }

    /** One bound row view per item of the list, as the list would show them. */
    @SuppressWarnings("unchecked")
    protected static List<View> rows(RecyclerView list) {
        // Drain first so pending database callbacks reach the adapter before items are counted.
        idle();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder is created and bound for each position, so every item gets a row,
            // including ones the list would not lay out on screen.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The title of each row of the list. */
    protected static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (View row : rows(list)) {
            // Each row layout must contain R.id.title as a TextView, or this throws.
            titles.add(((TextView) row.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    /** Every TextView text under the view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only the view's own visibility is checked, so a visible TextView inside a hidden parent
        // is still collected. Buttons are TextViews, so their labels are included too.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Depth-first, so each child's texts follow its parent's in layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
