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
import com.app.majlis.databinding.FragmentUpdateEventBinding;
import com.app.majlis.models.EventModel;
import com.app.majlis.utils.FbUtils;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the current user's events and keeps them live. The listener fires on every change under
 * the user's node until onDestroyView removes it.
 */
public class UpdateEventListFragment extends Fragment {

    private EventAdapter adapter;
    private FragmentUpdateEventBinding binding;
    private ValueEventListener valueEventListener;

    public UpdateEventListFragment() {
    }

    public static UpdateEventListFragment newInstance() {
        return new UpdateEventListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil
                .inflate(inflater, R.layout.fragment_update_event, container, false);
        binding.recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is attached empty up front, so each snapshot only has to hand its models to
        // adapter.init.
        adapter = new EventAdapter(getContext(), new ArrayList<>(), false, false);
        binding.recycler.setAdapter(adapter);
        fetchEvents();
        return binding.getRoot();
    }

    private void fetchEvents() {
        // The returned listener is kept so that onDestroyView can remove this same instance.
        valueEventListener = FbUtils.getEventReference()
                .child(FbUtils.getUserId())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        List<EventModel> models = new ArrayList<>();
                        for (DataSnapshot eventSnapshot :  dataSnapshot.getChildren()) {
                            models.add(eventSnapshot.getValue(EventModel.class));
                        }
                        binding.progress.setVisibility(View.GONE);
                        // An empty snapshot empties the adapter too, so deleted events disappear.
                        if (models.isEmpty()) {
                            adapter.init(models);
                            binding.errorText.setVisibility(View.VISIBLE);
                            return;
                        }
                        adapter.init(models);
                        binding.errorText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        // On cancellation, the error text is replaced with unable_fetch_events.
                        binding.progress.setVisibility(View.GONE);
                        binding.errorText.setVisibility(View.VISIBLE);
                        binding.errorText.setText(R.string.unable_fetch_events);
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view and its listener go together, so a recreated view adds only its own.
        if (valueEventListener != null) {
            // The listener was registered on the user's child reference, so it must be removed there
            FbUtils.getEventReference().child(FbUtils.getUserId()).removeEventListener(valueEventListener);
        }
    }
}
