/*
 * Shows the events the current user has subscribed to. When the view is created it reads the
 * user's subscription ids once. If there are none, it shows the error text. Otherwise it reads the
 * whole event tree once, keeps the valid events whose id is among those ids and hands them to the
 * adapter. Both reads use single-value listeners, so the list does not follow later database
 * changes. subIds is filled by the first read and must be complete before fetchEvents filters on
 * it.
 */
package com.app.majlis.ui.subscriptions;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.majlis.R;
import com.app.majlis.databinding.FragmentAllSubsBinding;
import com.app.majlis.models.EventModel;
import com.app.majlis.ui.events.EventAdapter;
import com.app.majlis.utils.FbUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AllSubscriptionsFragment extends Fragment {

    private FragmentAllSubsBinding binding;
    /**
     * Subscription ids of the user, filled in getSubscriptions and read by the filter in
     * fetchEvents.
     */
    private List<String> subIds = new ArrayList<>();
    /**
     * Events kept by the latest fetch and passed to the adapter through init.
     */
    private List<EventModel> subscribedEvents = new ArrayList<>();
    private EventAdapter adapter;

    public static AllSubscriptionsFragment newInstance() {
        return new AllSubscriptionsFragment();
    }

    public AllSubscriptionsFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_all_subs, container, false);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // Starts with an empty list so the recycler can be attached before any data arrives;
        // fetchEvents fills it later through adapter.init.
        adapter = new EventAdapter(getContext(), new ArrayList<>(), true, false);
        binding.recycler.setAdapter(adapter);
        // Started before the view is returned; the callbacks write to binding, which is already
        // set at this point.
        getSubscriptions();
        return binding.getRoot();
    }

    private void getSubscriptions() {
        // Reads the node under the current user's id once; each child value is one subscribed
        // event id, read as a String.
        FbUtils.getSubscriptionRef().child(FbUtils.getUserId()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // A recreated view reads again, so the ids of an earlier read are dropped first.
                subIds.clear();
                for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                    subIds.add(snapshot.getValue(String.class));
                }
                // With no ids there is nothing to match, so the event read is skipped and the
                // error text keeps its layout text.
                if (subIds.isEmpty()) {
                    binding.errorText.setVisibility(View.VISIBLE);
                    binding.progress.setVisibility(View.GONE);
                } else {
                    fetchEvents();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                showError(databaseError);
            }
        });
    }

    /**
     * Failure path shared by both reads: it puts the database message in the error text and hides
     * the progress indicator.
     */
    private void showError(DatabaseError databaseError) {
        binding.errorText.setVisibility(View.VISIBLE);
        binding.errorText.setText(databaseError.getMessage());
        binding.progress.setVisibility(View.GONE);
    }

    private void fetchEvents() {
        FbUtils.getEventReference().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<EventModel> events = new ArrayList<>();
                // The event tree is two levels deep: each top-level child groups event nodes, and
                // every grandchild is mapped to one EventModel.
                for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                    for (DataSnapshot eventSnapshot : userSnapshot.getChildren()) {
                        events.add(eventSnapshot.getValue(EventModel.class));
                    }
                }
                // Invalid events are dropped. Of the rest, only those whose id is in subIds are
                // kept, in place of an earlier read's.
                subscribedEvents.clear();
                for (Iterator<EventModel> iterator = events.iterator(); iterator.hasNext(); ) {
                    EventModel model = iterator.next();
                    if (model.notValidEvent()) {
                        iterator.remove();
                    } else if (subIds.contains(model.getId())) {
                        subscribedEvents.add(model);
                    }
                }
                binding.progress.setVisibility(View.GONE);
                // The list can be empty even when ids exist, for example 2 ids with no matching
                // valid event; the error text then shows while the adapter is still reset to the
                // empty list.
                if (subscribedEvents.isEmpty())
                    binding.errorText.setVisibility(View.VISIBLE);

                adapter.init(subscribedEvents);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                showError(databaseError);
            }
        });
    }
}
