/*
 * Shows the current user's events that can still be canceled. A Firebase value listener on the
 * user's events node fires with the current data and again after each change, including
 * cancellations written by CancelEventAdapter. Each time, the list is rebuilt from the snapshot,
 * canceled and invalid events are removed, and the adapter is refilled. An empty result or a read
 * error shows the error text. The listener is removed in onDestroyView.
 */
package com.app.majlis.ui.events;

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
import com.app.majlis.databinding.FragmentCancelEventBinding;
import com.app.majlis.models.EventModel;
import com.app.majlis.utils.FbUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CancelEventFragment extends Fragment {
    private FragmentCancelEventBinding binding;
    private CancelEventAdapter adapter;
    /**
     * Kept for the removal in onDestroyView.
     */
    private ValueEventListener valueEventListener;

    public static CancelEventFragment newInstance() {
        return new CancelEventFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_cancel_event, container, false);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets a fresh mutable list, which its init clears and refills in place.
        adapter = new CancelEventAdapter(getContext(), new ArrayList<>());
        binding.recycler.setAdapter(adapter);
        fetchEvents();
        return binding.getRoot();
    }

    private void fetchEvents() {
        // The returned listener is the same object passed in; it is kept so it can be removed
        // later.
        valueEventListener = FbUtils.getEventReference().child(FbUtils.getUserId())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        final List<EventModel> events = new ArrayList<>();
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            events.add(snapshot.getValue(EventModel.class));
                        }
                        // Hidden on the first result and left hidden on later updates.
                        binding.progress.setVisibility(View.GONE);
                        Iterator<EventModel> iterator = events.iterator();
                        // Removing through the iterator avoids a ConcurrentModificationException
                        // while the list is filtered in place.
                        while (iterator.hasNext()) {
                            EventModel event = iterator.next();
                            if (event.isCanceled() || event.notValidEvent()) {
                                iterator.remove();
                            }
                        }
                        // The error text is toggled on each update, so it disappears once a valid
                        // event exists and reappears if every event is canceled.
                        if (events.isEmpty()) {
                            adapter.init(new ArrayList<>());
                            binding.errorText.setVisibility(View.VISIBLE);
                        } else {
                            adapter.init(events);
                            binding.errorText.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        binding.progress.setVisibility(View.GONE);
                        binding.errorText.setVisibility(View.VISIBLE);
                        // Only the error path sets this text; the empty-list path shows whatever
                        // text the view already holds.
                        binding.errorText.setText(R.string.unable_fetch_events);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (valueEventListener != null) {
            // Removal uses the same path as registration, so the callbacks stop touching the
            // binding once the view is gone.
            FbUtils.getEventReference().child(FbUtils.getUserId()).removeEventListener(valueEventListener);
        }
    }
}
