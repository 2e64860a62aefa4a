/*
 * Loads the signed-in user's events once from the Firebase node under their user id and lists them
 * in a RecyclerView. onCreateView inflates the binding and then calls fetchEvents, which hides the
 * error text and registers a single-value listener. Its success callback turns each child into an
 * EventModel, drops those whose notValidEvent returns true, attaches a new adapter, and shows the
 * error text when nothing is left. Both callbacks hide the progress view. Later database changes
 * are not shown until the view is created again and fetches anew.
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
import com.app.majlis.databinding.FragmentEventUsersBinding;
import com.app.majlis.models.EventModel;
import com.app.majlis.utils.FbUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EventUsersFragment extends Fragment {

    private FragmentEventUsersBinding binding;
    /**
     * Replaced with a new list on each successful fetch, and that list is the one handed to the
     * adapter.
     */
    private List<EventModel> events;

    public EventUsersFragment() {
    }

    public static EventUsersFragment newInstance() {
        return new EventUsersFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_event_users, container, false);
        // Runs after the binding is assigned, because fetchEvents and its callbacks all read views
        // through it.
        fetchEvents();
        return binding.getRoot();
    }

    private void fetchEvents() {
        binding.errorText.setVisibility(View.GONE);
        FbUtils.getEventReference()
                .child(FbUtils.getUserId())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        events = new ArrayList<>();
                        for (DataSnapshot eventSnapshot : snapshot.getChildren()) {
                            events.add(eventSnapshot.getValue(EventModel.class));
                        }
                        // Removal goes through the iterator because removing from the list inside
                        // a for-each loop would throw ConcurrentModificationException.
                        Iterator<EventModel> iterator = events.iterator();
                        while (iterator.hasNext()) {
                            if (iterator.next().notValidEvent())
                                iterator.remove();
                        }
                        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
                        EventAdapter adapter = new EventAdapter(getContext(), events, false, true);
                        binding.recycler.setAdapter(adapter);
                        // Checked after filtering, so a node whose children are all invalid also
                        // shows the error text.
                        if (events.isEmpty()) {
                            binding.errorText.setVisibility(View.VISIBLE);
                        }
                        binding.progress.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        binding.progress.setVisibility(View.GONE);
                        binding.errorText.setVisibility(View.VISIBLE);
                    }
                });
    }

}
