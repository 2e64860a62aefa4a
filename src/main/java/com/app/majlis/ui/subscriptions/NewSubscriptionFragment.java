/*
 * Lists events the current user could still subscribe to, each with a subscribe button handled by
 * SubscribeEventAdapter in its non-cancel mode. The user's subscription ids are loaded first
 * through SubscriptionManager.getAll. Then one read of the whole event tree keeps only events that
 * are valid, not canceled, not the user's own and not already subscribed. When the list empties,
 * either through the filter or after the user subscribes to the last row, the error text shows the
 * no-event message.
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
import com.app.majlis.databinding.FragmentNewSubscriptionBinding;
import com.app.majlis.managers.SubscriptionManager;
import com.app.majlis.models.EventModel;
import com.app.majlis.utils.FbUtils;
import com.app.majlis.utils.ListLoader;
import com.app.majlis.utils.UiUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewSubscriptionFragment extends Fragment {

    private SubscribeEventAdapter adapter;
    /**
     * Filtered in place by fetchEvents; the adapter receives its items through init, which copies
     * them into the adapter's own list.
     */
    private List<EventModel> events = new ArrayList<>();

    public static NewSubscriptionFragment newInstance() {
        return new NewSubscriptionFragment();
    }

    private FragmentNewSubscriptionBinding binding;

    /**
     * Ids from SubscriptionManager.getAll; fetchEvents starts only after this is set, so the
     * filter never sees null.
     */
    private List<String> subscriptions;

    public NewSubscriptionFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_subscription, container, false);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SubscribeEventAdapter(getContext(), new ArrayList<EventModel>(), false);
        adapter.setEmptyListener(() -> {
            adapter.init(new ArrayList<EventModel>());
            binding.progress.setVisibility(View.GONE);
            binding.errorText.setVisibility(View.VISIBLE);
            binding.errorText.setText(R.string.no_event_found);
        });
        binding.recycler.setAdapter(adapter);
        SubscriptionManager.getAll(new ListLoader<String>() {
            @Override
            public void onLoader(List<String> strings) {
                subscriptions = strings;
                // Unlike the cancel screen, an empty id list still fetches events, since with no
                // subscriptions every other valid event can be offered.
                fetchEvents();
            }

            @Override
            public void onError(String message) {
                // On a failed id load no event read starts, so the progress indicator stays
                // visible and only a toast reports the message.
                UiUtils.toast(getContext(), message);
            }
        });
        return binding.getRoot();
    }

    private void fetchEvents() {
        FbUtils.getEventReference().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A recreated view fetches again, so an earlier fetch's events are dropped first.
                events.clear();
                for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                    for (DataSnapshot eventSnapshot : userSnapshot.getChildren()) {
                        events.add(eventSnapshot.getValue(EventModel.class));
                    }
                }
                for (Iterator<EventModel> iterator = events.iterator(); iterator.hasNext(); ) {
                    EventModel model = iterator.next();
                    // Any one condition removes the event; for example, a valid, open event from
                    // another user whose id is already in subscriptions is removed by the last
                    // check.
                    if (model.notValidEvent() || model.isCanceled() || model.isMyEvent() || subscriptions.contains(model.getId())) {
                        iterator.remove();
                    }
                }
                binding.progress.setVisibility(View.GONE);
                if (events.isEmpty()) {
                    binding.errorText.setVisibility(View.VISIBLE);
                    binding.errorText.setText(R.string.no_event_found);
                }
                adapter.init(events);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                binding.progress.setVisibility(View.GONE);
                // The database message goes to a snackbar while the error text stays hidden.
                UiUtils.showSnackBar(binding.getRoot(), databaseError.getMessage());
            }
        });
    }

}
