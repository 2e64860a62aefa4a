/*
 * Lists the events the current user is subscribed to so each can be unsubscribed through
 * SubscribeEventAdapter in its cancel mode. When the view is created, SubscriptionManager.getAll
 * supplies the ids. An empty list shows the error text; otherwise one read of the whole event tree
 * keeps the valid events whose id is among them. The adapter's empty listener shows the error text
 * again once the user removes the last row, so the same empty state covers having no subscriptions
 * and cancelling every one.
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
import com.app.majlis.databinding.FragmentCancelSubBinding;
import com.app.majlis.managers.SubscriptionManager;
import com.app.majlis.models.EventModel;
import com.app.majlis.utils.FbUtils;
import com.app.majlis.utils.ListLoader;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CancelSubscriptionFragment extends Fragment {

    private SubscribeEventAdapter adapter;
    private FragmentCancelSubBinding binding;
    private List<EventModel> subscribedEvents = new ArrayList<>();

    /**
     * Ids from SubscriptionManager.getAll; set before fetchEvents runs, whose filter needs it to
     * be non-null.
     */
    private List<String> subscriptions;

    public static CancelSubscriptionFragment newInstance() {
        return new CancelSubscriptionFragment();
    }

    public CancelSubscriptionFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cancel_sub, container, false);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // true selects the cancel mode: the adapter labels the button as cancel and removes the id
        // on click.
        adapter = new SubscribeEventAdapter(getContext(), new ArrayList<EventModel>(), true);
        // Called by the adapter when a cancel leaves its list empty; init with an empty list
        // resets the adapter, and the progress and error views are switched to the empty state.
        adapter.setEmptyListener(() -> {
            adapter.init(new ArrayList<>());
            binding.progress.setVisibility(View.GONE);
            binding.errorText.setVisibility(View.VISIBLE);
        });
        binding.recycler.setAdapter(adapter);
        SubscriptionManager.getAll(new ListLoader<String>() {
            @Override
            public void onLoader(List<String> strings) {
                subscriptions = strings;
                if (subscriptions.isEmpty()) {
                    binding.progress.setVisibility(View.GONE);
                    binding.errorText.setVisibility(View.VISIBLE);
                } else {
                    fetchEvents();
                }
            }

            // A failed id load gives the same empty state as having no subscriptions; the message
            // is not displayed.
            @Override
            public void onError(String message) {
                binding.progress.setVisibility(View.GONE);
                binding.errorText.setVisibility(View.VISIBLE);
            }
        });
        return binding.getRoot();
    }

    private void fetchEvents() {
        FbUtils.getEventReference().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                List<EventModel> events = new ArrayList<>();
                // Each top-level child of the event node holds event nodes one level down; every
                // such grandchild becomes one EventModel.
                for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                    for (DataSnapshot eventSnapshot : userSnapshot.getChildren()) {
                        events.add(eventSnapshot.getValue(EventModel.class));
                    }
                }
                // Invalid events are dropped. The rest are kept only if their id is among the
                // subscriptions, in place of an earlier fetch's.
                subscribedEvents.clear();
                for (Iterator<EventModel> iterator = events.iterator(); iterator.hasNext(); ) {
                    EventModel model = iterator.next();
                    if (model.notValidEvent()) {
                        iterator.remove();
                    } else if (subscriptions.contains(model.getId())) {
                        subscribedEvents.add(model);
                    }
                }
                binding.progress.setVisibility(View.GONE);
                if (subscribedEvents.isEmpty()) {
                    binding.errorText.setVisibility(View.VISIBLE);
                }
                adapter.init(subscribedEvents);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                binding.progress.setVisibility(View.GONE);
                binding.errorText.setVisibility(View.VISIBLE);
            }
        });
    }

}
