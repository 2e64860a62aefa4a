package com.app.majlis.ui.events;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.majlis.R;
import com.app.majlis.databinding.ItemEventBinding;
import com.app.majlis.models.EventModel;
import com.app.majlis.ui.activities.ViewEventActivity;

import java.util.List;
import java.util.Locale;

/**
 * Binds events to list rows and decides what a row tap does from two constructor flags. With
 * showUsers set, rows also show a subscriber count and taps do nothing. Otherwise, an unsubscribed
 * list opens EventUpdateActivity for the event and a subscribed list opens ViewEventActivity. Each
 * row's event travels in the root view's tag, and one adapter-wide listener handles every row.
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventVH> implements View.OnClickListener {
    private Context context;
    private List<EventModel> events;
    private boolean isSubscribed;
    private boolean showUsers;

    public EventAdapter(Context context, List<EventModel> events, boolean isSubscribed, boolean showUsers) {
        this.context = context;
        this.events = events;
        this.isSubscribed = isSubscribed;
        this.showUsers = showUsers;
    }

    /**
     * Refills the list given to the constructor in place, so that list must be mutable.
     */
    public void init(List<EventModel> events) {
        this.events.clear();
        this.events.addAll(events);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public EventVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemEventBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.item_event, parent, false);
        return new EventVH(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull EventVH holder, int position) {
        holder.populate(events.get(position));
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    @Override
    public void onClick(View v) {
        final EventModel event = (EventModel) v.getTag();
        // Checked first, so showUsers turns off navigation whatever isSubscribed holds.
        if (showUsers) {
            return;
        }
        if (!isSubscribed) {
            context.startActivity(EventUpdateActivity.startIntent(context, event));
        } else {
            ViewEventActivity.startActivity(context, event);
        }
    }

    class EventVH extends RecyclerView.ViewHolder {
        private ItemEventBinding binding;

        EventVH(ItemEventBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void populate(EventModel event) {
            binding.getRoot().setTag(event);
            binding.getRoot().setOnClickListener(EventAdapter.this);
            binding.title.setText(event.getTitle());
            binding.loc.setText(event.getLocation().address);
            binding.start.setText(event.getFormattedStartDate());
            binding.end.setText(event.getFormattedEndDate());
            // Visibility is set both ways on every bind because recycled holders keep their
            // previous state.
            if (!showUsers) {
                binding.subsLabel.setVisibility(View.GONE);
                binding.users.setVisibility(View.GONE);
            } else {
                binding.subsLabel.setVisibility(View.VISIBLE);
                binding.users.setVisibility(View.VISIBLE);
                int count = 0;
                // When hasSubscriptions is false, getSubscriptions is not called and the count
                // stays 0.
                if (event.hasSubscriptions()) {
                    count = event.getSubscriptions().size();
                }
                if (count == 0) {
                    binding.users.setText(R.string.no_subs_yet);
                } else {
                    // For example, 1 gives "1 person will join event." and 3 gives "3 people will
                    // join event."; Locale.US keeps the digits in Western form.
                    binding.users.setText(String.format(Locale.US, "%d %s will join event.", count,
                            (count == 1) ? "person" : "people"));
                }
            }
        }
    }
}
